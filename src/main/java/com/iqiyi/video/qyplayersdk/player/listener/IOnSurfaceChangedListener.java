package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * 画面 surface 尺寸变化监听器
 */
public interface IOnSurfaceChangedListener {
    void onSurfaceChanged(int width, int height);
}
