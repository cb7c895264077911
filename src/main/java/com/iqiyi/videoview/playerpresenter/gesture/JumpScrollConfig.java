/*
 * Holds the distance threshold for jump-scroll gestures, read once at class load from a LorleLio
 * setting and parsed by ValueParser.toFloat with 0.4 as fallback.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import com.velreren.baselib.utils.ValueParser;

import app.lorlelio.LorleLio;

public final class JumpScrollConfig {

    private static final float jumpScrollThreshold = ValueParser.toFloat(LorleLio.getInstance().getQiyiTech("ai_jump_scroll_distance_trigger_threshold"), 0.4f);
    
    public static final float getJumpScrollThreshold() {
        return jumpScrollThreshold;
    }

}
