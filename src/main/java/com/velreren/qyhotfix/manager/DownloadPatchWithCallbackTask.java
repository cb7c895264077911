package com.velreren.qyhotfix.manager;

import com.velreren.qyhotfix.QYTinkerManager;

/**
 * A patch check (see DownloadPatchTask) whose end goes to the caller's callback.
 */
final class DownloadPatchWithCallbackTask implements Runnable {
    private final String timeStamp;
    private final QYTinkerManager.PatchCallback callback;

    DownloadPatchWithCallbackTask(String timeStamp, QYTinkerManager.PatchCallback callback) {
        this.timeStamp = timeStamp;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean merged = DownloadPatchTask.checkAndMerge(timeStamp);
        if (callback != null) {
            callback.onResult(merged);
        }
    }
}
