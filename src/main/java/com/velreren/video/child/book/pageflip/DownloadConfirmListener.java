package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;

/** Confirms the narration's download on a mobile network. */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BookReadingActivity activity;

    DownloadConfirmListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.downloadAudio();
    }
}
