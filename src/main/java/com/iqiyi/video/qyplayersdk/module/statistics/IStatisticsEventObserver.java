package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;

/**
 * 事件变化的观察者：订阅到 {@link IStatisticsEventObservable} 后，每个统计事件都会通知到这里
 */
public interface IStatisticsEventObserver {
    void notifyStatisticsEvent(IStatisticsEvent event);
}
