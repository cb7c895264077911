package com.velreren.video.child.book.pageflip;

import android.view.View;

/** Shows the swiping finger over a page that waits to be turned by hand. */
class FingerHintRunnable implements Runnable {
    final BookReadingActivity activity;

    FingerHintRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.fingerHintShowing) {
            return;
        }
        activity.imgFingerGesture.setVisibility(View.VISIBLE);
        activity.imgFingerGesture.startAnimation(activity.fingerAnimation);
    }
}
