package com.iqiyi.video.qyplayersdk.player;

/**
 * 播放业务事件的被观察者：订阅后，观察者收到之后的每个播放业务事件变化，取消订阅后不再收到
 */
public interface IPlayerBusinessEventObservable {
    void subscribe(IPlayerBusinessEventObserver observer);

    void unsubscribe(IPlayerBusinessEventObserver observer);
}
