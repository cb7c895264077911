package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * seek 监听器：拖动进度开始与完成时回调
 */
public interface IOnSeekListener {
    void onSeekBegin();

    void onSeekComplete();
}
