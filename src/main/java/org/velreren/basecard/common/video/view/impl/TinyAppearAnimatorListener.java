package org.velreren.basecard.common.video.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tiny window appeared: its video view now sits at the tiny window's place, so the manager's
 * window bounds are emptied (nothing of the video is left in the card).
 */
class TinyAppearAnimatorListener extends AnimatorListenerAdapter {
    private final CardVideoWindowManager manager;

    TinyAppearAnimatorListener(CardVideoWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        manager.windowBounds.setEmpty();
        manager.invalidate();
    }
}
