/*
 * When a follow request fails, clears the in-flight flag. It shows the failure toast only if the
 * activity is alive and the followed uid is still the one the request was sent for.
 */
package com.iqiyi.webcontainer.interactive;

import android.text.TextUtils;

class QycTitleController$FollowErrorRunnable implements Runnable {
    final QycTitleController$FollowCallback callback;

    QycTitleController$FollowErrorRunnable(QycTitleController$FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.controller.followRequesting = false;
        if (callback.controller.isActivityAlive() && TextUtils.equals(callback.uid, callback.controller.subscribeUid)) {
            callback.controller.showOperationFailedToast();
        }
    }
}
