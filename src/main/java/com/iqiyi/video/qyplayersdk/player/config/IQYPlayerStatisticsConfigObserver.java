package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

/**
 * 统计配置的观察者：播放器的统计配置更新后通知
 */
public interface IQYPlayerStatisticsConfigObserver {
    void notifyConfigChanged(QYPlayerStatisticsConfig config);
}
