package com.velreren.qyhotfix;

import com.velreren.qyhotfix.manager.PushSdkManager;

/**
 * The background work of QYTinkerManager.updateSdk: downloads, checks and installs the dynamic
 * SDK, and tells the callback how it ended.
 */
final class SdkUpdateTask implements Runnable {
    private final String path;
    private final String md5;
    private final int versionCode;
    private final QYTinkerManager.UpdateCallback callback;

    SdkUpdateTask(String path, String md5, int versionCode, QYTinkerManager.UpdateCallback callback) {
        this.path = path;
        this.md5 = md5;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        PushSdkManager.updateSdk(path, md5, versionCode, callback);
    }
}
