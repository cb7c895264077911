package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;

/** Leaving while recording is called off: the reader stays with its recordings. */
class DiscardCancelListener implements DialogInterface.OnClickListener {
    final BookReadingActivity activity;

    DiscardCancelListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
