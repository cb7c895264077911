package com.iqiyi.video.qyplayersdk.module.download;

/**
 * Told about one file download the player's ad views start (PlayerAdHelper.downloadFile): its
 * start, its end with the file saved, or its failure with an error code and message. Each call
 * carries the download url, so a caller can match it to the ad it was started for.
 */
public interface DownloadCallback {
    void onStart(String url);

    void onComplete(String url);

    void onError(String url, String errorCode, String errorInfo);
}
