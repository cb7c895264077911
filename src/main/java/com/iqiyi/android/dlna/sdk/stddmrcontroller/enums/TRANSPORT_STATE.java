/*
 * Enumerates the playback states a standard DMR reports, and isState checks whether a raw string
 * names one of them.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.Util;

/**
 * 标准DMR播放状态
 */
public enum TRANSPORT_STATE {

    /** 初始状态 */
    STOPPED,

    /** 播放状态 */
    PLAYING,

    /** 转换状态 */
    TRANSITIONING,

    /** 播放暂停状态 */
    PAUSED_PLAYBACK,

    /** 录制暂停状态 */
    PAUSED_RECORDING,

    /** 录音状态 */
    RECORDING,

    /** 播放器上无播放状态 */
    NO_MEDIA_PRESENT;

    /**
     * 判断状态值是否在有效状态内
     *
     * @param state
     * @return
     */
    public static boolean isState(String state) {
        // 空判断
        if (Util.isEmpty(state)) {
            return false;
        }

        // 状态判断
        try {
            // valueOf matches constant names exactly and case-sensitively: "PLAYING" gives true,
            // while "playing" or "Playing" throws IllegalArgumentException, which is caught so the
            // method returns false.
            TRANSPORT_STATE s = TRANSPORT_STATE.valueOf(state);
            if (s != null) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
