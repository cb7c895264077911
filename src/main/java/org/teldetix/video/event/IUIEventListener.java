package org.teldetix.video.event;

/**
 * UI事件监听器
 */
public interface IUIEventListener {
}
