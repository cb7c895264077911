package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** The upload is called off: what came back of it no longer counts. */
class UpdateInfoCallback implements DialogInterface.OnClickListener {
    private final ShortVideoPublishActivity activity;

    UpdateInfoCallback(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishCount = 0;
        activity.uploadInProgress = false;
        activity.isPublishing = false;
    }
}
