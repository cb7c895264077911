/*
 * Declares four string constants; as interface fields they are implicitly public, static and
 * final.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

public interface IAudioTrackVV {
    String KEY_USE_DOLBY = "useDolby";
    String KEY_USE_IQHIMERO = "useIqhimero";
    String KEY_USE_YUEYIN = "useYueyin";
    String KEY_USE_HIRES = "useHiRes";
}
