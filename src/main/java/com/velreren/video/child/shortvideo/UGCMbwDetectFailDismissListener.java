package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** The failure notice went away: the dance page closes. */
class UGCMbwDetectFailDismissListener implements DialogInterface.OnDismissListener {
    private final UGCMbwActivity activity;

    UGCMbwDetectFailDismissListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
