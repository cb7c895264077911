package com.velreren.android.ptr.widget;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Each animation frame gives the pinned view's bottom edge; the view is moved to it.
 */
class PinnedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final PtrPinnedSectionListView layout;

    PinnedAnimatorListener(PtrPinnedSectionListView layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layout.pinnedHolder == null || layout.pinnedHolder.view == null) {
            return;
        }
        View view = layout.pinnedHolder.view;
        int bottom = (Integer) animation.getAnimatedValue();
        view.offsetTopAndBottom(bottom - view.getBottom());
        layout.invalidate();
    }
}
