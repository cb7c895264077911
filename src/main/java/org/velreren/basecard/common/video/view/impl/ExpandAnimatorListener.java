package org.velreren.basecard.common.video.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tiny window expanded over the page (the mask stays under it): the video view has left the card,
 * so the manager's window bounds are emptied.
 */
class ExpandAnimatorListener extends AnimatorListenerAdapter {
    private final CardVideoWindowManager manager;

    ExpandAnimatorListener(CardVideoWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        manager.windowBounds.setEmpty();
        manager.invalidate();
    }
}
