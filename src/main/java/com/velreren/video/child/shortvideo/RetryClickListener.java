package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** Retry a failed upload: it starts over. */
class RetryClickListener implements DialogInterface.OnClickListener {
    private final ShortVideoPublishActivity activity;

    RetryClickListener(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.prepareUpload();
    }
}
