/*
 * Runs when the dismiss animation ends: it notifies the item's dismiss listener with the swiped
 * view, then resets alpha, translation and height to their pre-swipe values.
 */
package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import items.SwipeItem;

public final class SwipeDismissListener extends AnimatorListenerAdapter {
    public final SwipeTouchHandler handler;
    public final ViewGroup.LayoutParams layoutParams;
    public final int originalHeight;

    public SwipeDismissListener(
            SwipeTouchHandler handler,
            ViewGroup.LayoutParams layoutParams,
            int originalHeight
    ) {
        this.handler = handler;
        this.layoutParams = layoutParams;
        this.originalHeight = originalHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        DismissTarget callback = handler.callback;
        View view = handler.view;
        SwipeItem contentCallback = callback.item;
        // The item may have no dismiss listener, in which case only the reset runs.
        if (contentCallback.getDismissListener() != null) {
            contentCallback.getDismissListener().onClick(view);
        }

        // Restore the view so it can be reused after the dismiss
        view.setAlpha(1f);
        view.setTranslationX(0);
        layoutParams.height = originalHeight;
        view.setLayoutParams(layoutParams);
    }
}
