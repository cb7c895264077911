package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** "Cancel" in the leave dialog: the dance goes on. */
class UGCMbwExitCancelListener implements DialogInterface.OnClickListener {
    private final UGCMbwActivity activity;

    UGCMbwExitCancelListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
