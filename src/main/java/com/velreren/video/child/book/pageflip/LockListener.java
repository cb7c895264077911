package com.velreren.video.child.book.pageflip;

import org.teldetix.video.cartoon.lock.LockManager;

/** The parents' lock before sharing: once passed, the share reward is asked for. */
class LockListener implements LockManager.UnlockCallback {
    final BookReadingActivity activity;

    LockListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showShareReward();
    }
}
