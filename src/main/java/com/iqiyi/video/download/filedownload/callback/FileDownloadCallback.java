package com.iqiyi.video.download.filedownload.callback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * What the file download engine reports about one file: its start, each progress step, its end
 * (complete, error) or its cancel. Calls come on the main thread.
 */
public interface FileDownloadCallback {

    void onStart(FileDownloadObject fileDownloadObject);

    void onDownloading(FileDownloadObject fileDownloadObject);

    void onComplete(FileDownloadObject fileDownloadObject);

    void onError(FileDownloadObject fileDownloadObject);

    void onAbort(FileDownloadObject fileDownloadObject);
}
