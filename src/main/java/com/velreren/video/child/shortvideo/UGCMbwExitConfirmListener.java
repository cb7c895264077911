package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** "OK" in the leave dialog: the dance page closes. */
class UGCMbwExitConfirmListener implements DialogInterface.OnClickListener {
    private final UGCMbwActivity activity;

    UGCMbwExitConfirmListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
