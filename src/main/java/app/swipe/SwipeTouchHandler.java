/*
 * Turns horizontal drags on one view into swipe-to-dismiss gestures. A down event records the
 * start point and obtains a VelocityTracker, and a non-null tracker marks a gesture in progress.
 * Moves start swiping once the drag passes the touch slop mostly sideways, then translate and fade
 * the view. Up either animates the view off screen with an AnimatorEndAction or back to rest, and
 * cancel animates it back.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import animators.AnimatorEndAction;

public class SwipeTouchHandler implements View.OnTouchListener {

    public final DismissTarget callback;
    public final View view;

    /**
     * Starts at 1 so the first event reads the real width; while the view reports 0 or 1 (not yet
     * laid out), the width is read again on every event.
     */
    public int viewWidth = 1;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public boolean swiping;
    public int slopOffset;
    /**
     * Last horizontal drag distance; it is applied to each incoming event and cleared when the
     * gesture ends.
     */
    public float offsetX;

    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animationDuration;

    public SwipeTouchHandler(View view, DismissTarget callback) {
        var vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Scaled by 16, so a flick must be much faster than the platform minimum to count as a
        // fling.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime
        );

        this.view = view;
        this.callback = callback;
    }

    public final void animateTo(float translationX, float alpha, AnimatorEndAction listener) {
        float currentTranslation = getTranslation();
        float currentAlpha = view.getAlpha();

        // Animates a 0-to-1 fraction and lets the updater interpolate from wherever the drag left
        // the view, so the target is reached from any starting position.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);

        float translationDelta = translationX - currentTranslation;
        float alphaDelta = alpha - currentAlpha;
        SwipeAnimationUpdater updater = new SwipeAnimationUpdater(
                this,
                currentTranslation,
                translationDelta,
                currentAlpha,
                alphaDelta
        );

        animator.addUpdateListener(updater);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public float getTranslation() {
        return view.getTranslationX();
    }

    public void setTranslation(float value) {
        view.setTranslationX(value);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        event.offsetLocation(offsetX, 0);

        if (viewWidth < 2) {
            viewWidth = this.view.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                downX = event.getRawX();
                downY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Returning false leaves the down to the view's own touch handling as well.
                return false;
            }
            case MotionEvent.ACTION_UP -> {
                if (velocityTracker == null) {
                    return false;
                }

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;

                // Dismiss when dragged past half the width, or flung horizontally in the drag direction
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity &&
                        absVelocityY < absVelocityX && absVelocityY < absVelocityX && swiping) {
                    // A fling against the drag direction does not dismiss: dragging 50 right then
                    // flinging at -2000 gives false, and the view snaps back.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }

                if (dismiss) {
                    float endX = dismissRight ? viewWidth : -viewWidth;
                    // Slides one full width out in the dismiss direction while fading to 0.
                    animateTo(endX, 0, new AnimatorEndAction(this, 1));
                } else if (swiping) {
                    animateTo(0, 1, null);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }

                velocityTracker = null;
                offsetX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
            }
            case MotionEvent.ACTION_MOVE -> {
                if (velocityTracker == null) {
                    return false;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // With touchSlop 24, a move of 40 right and 15 down starts a swipe because 15 is
                // under half of 40; the test runs on every move, so the cancel below is sent again
                // for each qualifying move.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Subtracting the slop later keeps the view from jumping: the same 40 px drag
                    // translates it only 16 px.
                    slopOffset = deltaX > 0 ? touchSlop : -touchSlop;
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the view's own touch handling once a horizontal swipe starts
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    int cancelAction = MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                    cancelEvent.setAction(cancelAction);
                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    offsetX = deltaX;
                    float newTranslation = deltaX - slopOffset;
                    setTranslation(newTranslation);

                    // Alpha falls twice as fast as the drag: at width 600, 150 px gives 0.5, and
                    // 300 px or more gives 0.
                    float alpha = Math.max(0, Math.min(1, 1 - 2 * Math.abs(deltaX) / viewWidth));
                    this.view.setAlpha(alpha);

                    return true;
                }
            }
            case MotionEvent.ACTION_CANCEL -> {
                if (velocityTracker != null) {
                    // Only a gesture in progress is reset; a cancel without a prior down changes
                    // nothing.
                    animateTo(0, 1, null);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    offsetX = 0;
                    downX = 0;
                    downY = 0;
                    swiping = false;
                }
            }
        }
        return false;
    }
}
