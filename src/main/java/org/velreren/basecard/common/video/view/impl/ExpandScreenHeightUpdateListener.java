package org.velreren.basecard.common.video.view.impl;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Tiny window expanding to the whole screen: grows the manager's own height with the animation.
 */
class ExpandScreenHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CardVideoWindowManager manager;

    ExpandScreenHeightUpdateListener(CardVideoWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = manager.getLayoutParams();
        if (params != null) {
            params.height = (Integer) animation.getAnimatedValue();
            manager.setLayoutParams(params);
        }
    }
}
