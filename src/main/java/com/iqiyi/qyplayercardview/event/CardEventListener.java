package com.iqiyi.qyplayercardview.event;

/**
 * 卡片事件监听：收到本地事件时回调，返回 true 表示已处理。
 * onBroadcast 是分发给各个页面的广播，不关心广播的监听者不必实现，默认不处理。
 */
public interface CardEventListener {
    boolean onEvent(LocalEventConstants.Event event, Object data);

    default boolean onBroadcast(LocalEventConstants.Event event, Object data) {
        return false;
    }
}
