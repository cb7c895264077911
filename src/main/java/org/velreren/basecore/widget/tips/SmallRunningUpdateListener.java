package org.velreren.basecore.widget.tips;

import android.animation.ValueAnimator;

/**
 * Frame listener of a {@link SmallProgressLoadingDrawable}'s running animator: each frame redraws the
 * drawable's path for the animator's fraction and asks for a redraw.
 */
class SmallRunningUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SmallProgressLoadingDrawable drawable;

    SmallRunningUpdateListener(SmallProgressLoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.applyAnimationFrame(animation.getAnimatedFraction());
        drawable.invalidateSelf();
    }
}
