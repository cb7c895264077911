package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * 耳机监听器：有线耳机插入或蓝牙耳机（A2DP）连上时回调
 */
public interface IHeadsetStatusListener {
    void onHeadsetPlugged();
}
