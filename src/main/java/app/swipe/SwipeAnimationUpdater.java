/*
 * Moves the swiped view's translation and alpha linearly from their start values toward start plus
 * delta as the animation runs; SwipeTouchHandler.animateTo builds one for each animation.
 */
package app.swipe;

import android.animation.ValueAnimator;

public final class SwipeAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeTouchHandler handler;
    public final float startTranslation;
    public final float translationDelta;
    public final float startAlpha;
    public final float alphaDelta;

    public SwipeAnimationUpdater(
            SwipeTouchHandler handler,
            float startTranslation,
            float translationDelta,
            float startAlpha,
            float alphaDelta
    ) {
        this.handler = handler;
        this.startTranslation = startTranslation;
        this.translationDelta = translationDelta;
        this.startAlpha = startAlpha;
        this.alphaDelta = alphaDelta;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        // Example: start 0, delta -300 and fraction 0.5 give -150; with start alpha 1 and delta -1
        // the alpha is 0.5.
        float currentTranslation = startTranslation + (translationDelta * fraction);
        float currentAlpha = startAlpha + (alphaDelta * fraction);

        // Translation goes through the handler's overridable setter, while alpha goes straight to
        // the view.
        handler.setTranslation(currentTranslation);
        handler.view.setAlpha(currentAlpha);
    }
}
