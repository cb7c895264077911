package com.velreren.video.child.book.pageflip;

import org.teldetix.video.cartoon.lock.LockManager;

/** The parents' lock before paying: once passed, the VIP pay page opens. */
class PayLockListener implements LockManager.UnlockCallback {
    final BookReadingActivity activity;

    PayLockListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPay();
    }
}
