/*
 * Holds the QoS data key under which the playback type is stored.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

public class PlayerQosDataKey {
    /**
     *  播放的类型
     */
    public static final String VPLAY_STRATEGY = "diy_vplay_type";
}
