package com.iqiyi.video.qyplayersdk.player;

/**
 * 播放状态的被观察者：订阅后，观察者收到之后的每个播放状态变化，取消订阅后不再收到
 */
public interface IPlayStateObservable {
    void subscribe(IPlayStateObserver observer);

    void unsubscribe(IPlayStateObserver observer);
}
