package com.iqiyi.video.download.filedownload.notification;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Shows a file download's state in a notification; id tells the download's notification apart.
 */
public interface DownloadFileNotification {
    void onDownloadProgress(int id, FileDownloadObject object);

    void onPaused(int id, FileDownloadObject object);

    void onFailed(int id, FileDownloadObject object);

    void onCompleted(int id, FileDownloadObject object);
}
