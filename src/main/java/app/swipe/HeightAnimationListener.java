/*
 * Applies each frame of a height animation to the swiped view, and the animator must produce
 * Integer values or the cast fails. The height goes into the shared layout params, which are set
 * on the view again so it lays out at the new height.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeTouchHandler handler;
    public final ViewGroup.LayoutParams layoutParams;

    public HeightAnimationListener(
            SwipeTouchHandler handler,
            ViewGroup.LayoutParams layoutParams
    ) {
        this.handler = handler;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int height = (int) animator.getAnimatedValue();
        layoutParams.height = height;
        handler.view.setLayoutParams(layoutParams);
    }
}
