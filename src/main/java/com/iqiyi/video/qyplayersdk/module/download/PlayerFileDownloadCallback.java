package com.iqiyi.video.qyplayersdk.module.download;

/**
 * 播放器文件下载的进度回调：开始、下载中、完成（带地址和保存路径）、出错、取消
 */
public interface PlayerFileDownloadCallback {
    void onStart(PlayerFileDownloadObject downloadObject);

    void onDownloading(PlayerFileDownloadObject downloadObject);

    void onComplete(String url, String path);

    void onError(PlayerFileDownloadObject downloadObject);

    void onAbort(PlayerFileDownloadObject downloadObject);
}
