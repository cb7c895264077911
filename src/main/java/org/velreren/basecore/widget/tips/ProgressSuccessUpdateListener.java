package org.velreren.basecore.widget.tips;

import android.animation.ValueAnimator;

/**
 * Frame listener of a {@link ProgressLoadingDrawable}'s success animator: each frame redraws the
 * drawable's path for the animator's fraction and asks for a redraw.
 */
class ProgressSuccessUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ProgressLoadingDrawable drawable;

    ProgressSuccessUpdateListener(ProgressLoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.applyAnimationFrame(animation.getAnimatedFraction());
        drawable.invalidateSelf();
    }
}
