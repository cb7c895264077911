package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;

/** Refuses the narration's download: the book can't be read without it, so the reader closes. */
class DownloadCancelListener implements DialogInterface.OnClickListener {
    final BookReadingActivity activity;

    DownloadCancelListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
