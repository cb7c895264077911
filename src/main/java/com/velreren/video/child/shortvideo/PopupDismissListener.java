package com.velreren.video.child.shortvideo;

import android.widget.PopupWindow;

/** The feedback popup closed by itself. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ShortVideoFragment1 fragment;

    PopupDismissListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mFeedbackPopup = null;
    }
}
