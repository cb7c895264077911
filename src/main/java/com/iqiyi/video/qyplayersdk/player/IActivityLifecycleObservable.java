package com.iqiyi.video.qyplayersdk.player;

/**
 * Activity 生命周期的被观察者：订阅后，观察者收到之后的每个Activity 生命周期变化，取消订阅后不再收到
 */
public interface IActivityLifecycleObservable {
    void subscribe(IActivityLifecycleObserver observer);

    void unsubscribe(IActivityLifecycleObserver observer);
}
