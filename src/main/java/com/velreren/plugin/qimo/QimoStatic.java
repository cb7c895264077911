/*
 * Shared constants, with nothing computed. They cover play-state codes and device-type codes,
 * split into old and new TV, box and dongle kinds plus DLNA. They also cover the action names,
 * extra keys and extra values of broadcasts about device, video or network updates and about
 * finished configuration. Senders and receivers must use these exact values to match.
 */
package com.velreren.plugin.qimo;

/**
 * 关于Qimo的一些静态变量
 *
 */
public class QimoStatic {

    public static final int PLAY_STATE_UNKNOWN = 0;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSEED = 2;
    public static final int PLAY_STATE_FINISHED = 3;
    public static final int PLAY_STATE_STOPPED = 4;
    public static final int PLAY_STATE_TRANSITOIN = 5;  //视频过渡期，像定位，加载，初始化等。
    public static final int PLAY_STATE_TRY_FINISH = 6; //默认播完，可能在30s内有下一个视频需要播放，判断为未播完
    /**
     * The exception state sits at 100, apart from the 0 to 6 run, so a range check over the
     * ordinary states leaves it out.
     */
    public static final int PLAY_STATE_EXCEPTION = 100; // 视频播不出来
    /**
     * The unknown device is -1 rather than 0, so it stays clear of the 1 to 7 device codes.
     */
    public static final int DEVICE_UNKNOWN = -1;
    public static final int OLD_DEVICE_TV = 1;
    public static final int OLD_DEVICE_BOX = 2;
    public static final int OLD_DEVICE_DONGLE = 3;
    public static final int NEW_DEVICE_TV = 4;
    public static final int NEW_DEVICE_BOX = 5;
    public static final int NEW_DEVICE_DONGLE = 6;
    public static final int DLNA_DEVICE = 7;

    //广播变化信号量
    public static final String DEV_UPDATED_ACTION = "DEV_UPDATED_ACTION";
    /**
     * The extra stored under this key holds one of the three values below, which names what
     * changed.
     */
    public static final String DEV_UPDATED_EXTRA_KEY = "DEV_UPDATED_EXTRA_KEY";
    public static final int DEV_UPDATED_EXTRA_VALUE_DEVICES = 1;
    public static final int DEV_UPDATED_EXTRA_VALUE_VIDEO = 2;
    public static final int DEV_UPDATED_EXTRA_VALUE_NET = 3;
    public static final String DEV_UPDATED_EXTRA_NETWORK_KEY = "DEV_UPDATED_EXTRA_NETWORK_KEY";

    /**
     * The config-done broadcast carries its extras under the keys name and uuid.
     */
    public static final String CONFIG_DONE_ACTION = "CONFIG_DONE_ACTION";
    public static final String CONFIG_DONE_ARG_NAME = "name";
    public static final String CONFIG_DONE_ARG_UUID = "uuid";
}
