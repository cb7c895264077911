package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;

/** Leaving while recording is confirmed: the reader closes, and its recordings go with it. */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final BookReadingActivity activity;

    DiscardConfirmListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
