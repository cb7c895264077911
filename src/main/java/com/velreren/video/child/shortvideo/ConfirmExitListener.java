package com.velreren.video.child.shortvideo;

import android.view.View;
import android.widget.PopupWindow;

/** The topic popup closed: the dimming under it goes. */
class ConfirmExitListener implements PopupWindow.OnDismissListener {
    private final ShortVideoPublishActivity activity;

    ConfirmExitListener(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.view_alpha.setVisibility(View.GONE);
    }
}
