package com.velreren.video.child.activity;

import android.view.ViewTreeObserver;

/**
 * Global-layout listener of a SoftInputAssist: after each layout pass it lets the assist fit its
 * content to the visible window.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SoftInputAssist assist;

    GlobalLayoutListener(SoftInputAssist assist) {
        this.assist = assist;
    }

    @Override
    public void onGlobalLayout() {
        assist.adjustContentHeight();
    }
}
