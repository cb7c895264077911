package com.velreren.video.child.book.pageflip;

import android.view.View;

/** Shows the mark that points the first-time reader to the users' recordings. */
class UgcHintRunnable implements Runnable {
    final BookReadingActivity activity;

    UgcHintRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.ugcMark.setVisibility(View.VISIBLE);
        }
    }
}
