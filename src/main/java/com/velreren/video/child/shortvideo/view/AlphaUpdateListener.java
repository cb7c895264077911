package com.velreren.video.child.shortvideo.view;

import android.animation.ValueAnimator;

/**
 * Feeds the hand animator's alpha (1 to 0) into the guide view as its fade factor and redraws it,
 * so the hand and target fade out as the hand moves up.
 */
class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ShortVideoGuideView view;

    AlphaUpdateListener(ShortVideoGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.alphaFactor = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
