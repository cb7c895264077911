package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** The export dialog's cancel: the edit engine stops encoding and the dialog closes. */
class EncodeCancelListener implements DialogInterface.OnClickListener {
    final UGCRecordActivity activity;

    EncodeCancelListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.editEngine != null) {
            activity.editEngine.getEncoder().stop();
        }
        activity.isBusy = false;
        dialog.dismiss();
    }
}
