package com.iqiyi.video.qyplayersdk.module.statistics;

/**
 * 事件变化的被观察者
 */

public interface IStatisticsEventObservable {
    //订阅事件的观察者
    void subscribe(IStatisticsEventObserver eventChangeObserver);
    //取消订阅事件，这样当某个事件发生时，当前类不合处理该事件
    void unsubscribe(IStatisticsEventObserver eventChangeObserver);
}
