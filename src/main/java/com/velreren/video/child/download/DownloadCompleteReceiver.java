package com.velreren.video.child.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The download-complete receiver of {@link MyDownloadManager}: when the system download manager
 * reports the manager's own download finished, the downloaded APK is installed; other downloads
 * are ignored.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

    private final MyDownloadManager manager;

    DownloadCompleteReceiver(MyDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id == manager.mDownloadId) {
            manager.installDownloadedApk();
        }
    }
}
