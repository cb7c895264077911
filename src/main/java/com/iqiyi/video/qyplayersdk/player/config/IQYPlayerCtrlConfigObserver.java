package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;

/**
 * 播放控制配置的观察者：播放器的播放控制配置更新后通知
 */
public interface IQYPlayerCtrlConfigObserver {
    void notifyConfigChanged(QYPlayerControlConfig config);
}
