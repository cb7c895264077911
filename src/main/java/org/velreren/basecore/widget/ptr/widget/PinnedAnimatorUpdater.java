package org.velreren.basecore.widget.ptr.widget;

import android.animation.ValueAnimator;

/**
 * Moves the pinned section so its bottom edge sits at the animator's current value (its full
 * height when shown, 0 when hidden).
 */
class PinnedAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PtrPinnedSectionListView listView;

    PinnedAnimatorUpdater(PtrPinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PinnedSectionHolder section = listView.pinnedSection;
        if (section == null || section.view == null) {
            return;
        }
        int bottom = (Integer) animation.getAnimatedValue();
        section.view.offsetTopAndBottom(bottom - section.view.getBottom());
        listView.invalidate();
    }
}
