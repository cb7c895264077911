package com.iqiyi.video.qyplayersdk.module.download;

/**
 * 播放器发起的一个文件下载（如拖动进度条时的预览图）：下载地址和保存路径
 */
public class PlayerFileDownloadObject {
    private final String mDownloadUrl;
    private final String mDownloadPath;

    public PlayerFileDownloadObject(String downloadUrl, String downloadPath) {
        mDownloadUrl = downloadUrl;
        mDownloadPath = downloadPath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    @Override
    public String toString() {
        return "PlayerFileDownloadObject{url=" + mDownloadUrl + ", path=" + mDownloadPath + "}";
    }
}
