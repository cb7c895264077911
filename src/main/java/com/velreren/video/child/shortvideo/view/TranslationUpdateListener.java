package com.velreren.video.child.shortvideo.view;

import android.animation.ValueAnimator;

/**
 * Feeds the hand animator's y (handY up to handY - 500) into the guide view as scrollOffset, where
 * the hand is drawn and how much of the target shows, and redraws it.
 */
class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ShortVideoGuideView view;

    TranslationUpdateListener(ShortVideoGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.scrollOffset = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
