package com.iqiyi.videoview.panelservice.aifastforward.bean;

/**
 * What the AI fast-forward popup offers for a seek: nothing, a jump to the next highlight, the
 * tip shown while that jump is pending, the last stretch of the video, or no support at all.
 */
public enum AIFastForwardContentType {
    NONE,
    JUMP_NEXT,
    JUMP_NEXT_TIP,
    LAST_PERIOD,
    NOT_SUPPORT
}
