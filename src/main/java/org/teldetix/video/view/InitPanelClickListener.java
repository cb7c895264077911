package org.teldetix.video.view;

import android.view.animation.Animation;

/**
 * Ends a SwitchView's thumb slide: the thumb is laid out where the slide left it, and when the
 * checked state really changed, the switch takes it as its selected state.
 */
class InitPanelClickListener implements Animation.AnimationListener {

    private final SwitchView switchView;

    InitPanelClickListener(SwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SwitchView v = switchView;
        // The same distances startSlideAnimation translated by.
        int offset = v.checked ? -(v.thumbLeft - v.containerLeft) : (v.containerRight - v.thumbRight);
        v.thumb.clearAnimation();
        v.layoutThumb(v.thumbLeft + offset, v.thumbTop, v.thumbRight + offset, v.thumbBottom);
        if (v.changed) {
            v.selected = v.checked;
            v.refreshSelected();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
