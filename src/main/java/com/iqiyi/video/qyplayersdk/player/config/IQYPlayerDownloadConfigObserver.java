package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;

/**
 * 下载配置的观察者：播放器的下载配置更新后通知
 */
public interface IQYPlayerDownloadConfigObserver {
    void notifyConfigChanged(QYPlayerDownloadConfig config);
}
