package com.velreren.qyhotfix.manager;

import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.debug.TinkerConsole;

/**
 * A patch check (see DownloadPatchTask) started under a name (the caller's device type), which
 * goes to the console; its end goes to the caller's callback.
 */
final class DownloadPatchWithNameTask implements Runnable {
    private final String name;
    private final String timeStamp;
    private final QYTinkerManager.PatchCallback callback;

    DownloadPatchWithNameTask(String name, String timeStamp, QYTinkerManager.PatchCallback callback) {
        this.name = name;
        this.timeStamp = timeStamp;
        this.callback = callback;
    }

    @Override
    public void run() {
        TinkerConsole.putLog("Patch check for %s", name);
        boolean merged = DownloadPatchTask.checkAndMerge(timeStamp);
        if (callback != null) {
            callback.onResult(merged);
        }
    }
}
