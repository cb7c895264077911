package com.velreren.video.child.book.pageflip;

import android.view.View;

/** Takes the first-time hint mark away again (posted 3 s after it is shown). */
class ToastHideRunnable implements Runnable {
    final BookReadingActivity activity;

    ToastHideRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ugcMark.setVisibility(View.GONE);
    }
}
