package com.iqiyi.video.download.filedownload.callback;

/**
 * Progress of one file download: called with the download object (its completed size, speed and
 * percent updated) at most once per callback interval while data arrives.
 */
public interface DownloadProgressCallback<B> {
    void onDataChanged(B downloadObject);
}
