/*
 * Applies a finished collection request on the UI thread. It clears the in-flight flag, reads the
 * stored collection state again, and then updates the guide, the nav button and a toast.
 */
package com.iqiyi.webcontainer.interactive;

class QycTitleController$CollectResultRunnable implements Runnable {
    final QycTitleController$CollectCallback callback;
    final boolean success;

    QycTitleController$CollectResultRunnable(QycTitleController$CollectCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        // This is cleared first, so a new toggle is possible even when the activity is gone and
        // the rest is skipped.
        callback.controller.collectRequesting = false;
        if (!callback.controller.isActivityAlive()) {
            // With no live activity, only a successful add is recorded for the game id, and the UI
            // steps are skipped.
            if (success && callback.add) {
                QycCollectGuideController.persistCollected(callback.gameId);
            }
            return;
        }
        // The state is read again from the collection api using the request's own subType instead
        // of being inferred from the success flag. After a failed call the button therefore
        // matches the stored state.
        callback.controller.collected = callback.api.checkCollectionStateOfVideo(callback.infor.subType, callback.gameId);
        if (callback.controller.collected && callback.controller.collectGuideController != null) {
            callback.controller.collectGuideController.onCollected();
        } else if (callback.controller.collectGuideController != null) {
            callback.controller.collectGuideController.onCollectionFinished();
        }
        QYWebCustomNav nav = callback.controller.getNav();
        if (nav != null) {
            nav.applyQycCollectButtonStyle(callback.controller.collected);
        }
        // One of three messages is shown: success on add, success on remove, or a generic failure
        // text.
        org.velreren.basecore.widget.ToastUtils.showToast(callback.activity, success
                ? (callback.add ? "收藏成功" : "已取消收藏")
                : "操作失败，请稍后重试", android.widget.Toast.LENGTH_SHORT);
    }
}
