package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

/**
 * Downloads one player kernel library file (DLDownloadManager's downloader; DefaultDLDownloadImpl
 * unless another is set).
 */
public interface IDLDownloader {

    /**
     * Downloads item to saveTargetPath (only on Wi-Fi when isOnlyWifiAllow), checks it with
     * verifier, and reports through callback.
     */
    void downloadLibFile(Context context, String saveTargetPath, LibraryItem item, boolean isOnlyWifiAllow,
                         IDLFileVerifier verifier, DLDownloadManager.IDownloadConfig config,
                         DLDownloadManager.IDLDownloadCallback callback);
}
