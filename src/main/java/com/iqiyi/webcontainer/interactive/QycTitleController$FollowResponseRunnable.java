/*
 * Applies a follow response on the UI thread.
 */
package com.iqiyi.webcontainer.interactive;

import android.text.TextUtils;

import org.json.JSONObject;

class QycTitleController$FollowResponseRunnable implements Runnable {
    final QycTitleController$FollowCallback callback;
    final JSONObject response;

    QycTitleController$FollowResponseRunnable(QycTitleController$FollowCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // This is cleared before any check, so a response that is dropped still unblocks later
        // follow taps.
        callback.controller.followRequesting = false;
        QYWebCustomNav nav = callback.controller.getNav();
        // The response is dropped when the nav is gone, the activity is dead, or subscribeUid has
        // changed since the request was sent. A late reply therefore cannot restyle the button for
        // another uploader.
        if (nav == null || !callback.controller.isActivityAlive()
                || !TextUtils.equals(callback.uid, callback.controller.subscribeUid)) {
            return;
        }
        if (!callback.controller.isResponseSuccess(response)) {
            callback.controller.showOperationFailedToast();
            return;
        }
        // The server's status wins. followFlag (1 for follow, 0 for unfollow) is used only when
        // the response carries no status.
        callback.controller.hasFollowed = callback.controller.parseFollowStatus(response, callback.followFlag);
        nav.applyQycFollowButtonStyle(callback.controller.hasFollowed);
    }
}
