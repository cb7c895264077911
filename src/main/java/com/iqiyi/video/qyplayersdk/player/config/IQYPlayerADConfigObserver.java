package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;

/**
 * 广告配置的观察者：播放器的广告配置更新后通知
 */
public interface IQYPlayerADConfigObserver {
    void notifyConfigChanged(QYPlayerADConfig config);
}
