/*
 * Two static lookup tables, filled once when the class loads, translate rate codes between the
 * V_CTRL_CODEC_RATE and BIGCORE_RATE code spaces. The tables are not inverses of each other:
 * several keys share a value in both directions. Missing keys read through SparseIntArray.get(key)
 * give 0.
 */
package com.iqiyi.video.qyplayersdk.core.data.constants;

import android.util.SparseIntArray;

public class BitRateConstants {
    /**
     * Keyed by V_CTRL_CODEC_RATE codes, giving BIGCORE_RATE codes.
     */
    public final static SparseIntArray V_CTRL_CODEC_RATE_TO_BIGCORE_RATE = new SparseIntArray();
    /**
     * Keyed by BIGCORE_RATE codes, giving V_CTRL_CODEC_RATE codes.
     */
    public final static SparseIntArray BIGCORE_RATE_TO_V_CTRL_CODEC_RATE = new SparseIntArray();

    // 码率对应码流映射关系
    static {
        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x80, 96);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x04, 1);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x08, 2);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x10, 4);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x200, 5);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x400, 6);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x800, 10);

        // 0x01 and 0x80 both map to 96, but 96 maps back only to 0x80. Likewise 0x20 and 0x04 both
        // give 1, and 0x02 and 0x08 both give 2.
        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x01, 96);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x20, 1);

        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x02, 2);
        // The explicit 0 to 0 entry gives the same result as an absent key would through get(key).
        V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0x00, 0);


        // 码流对应码率映射关系
        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(96, 0x80);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(1, 0x04);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(2, 0x08);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x04, 0x10);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x05, 0x200);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x06, 0x400);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x0A, 0x800);

        // 0x11, 0x12, 0x17 and 0x13 reach the same values as 0x04, 0x05, 0x06 and 0x0A. So 0x10,
        // 0x200, 0x400 and 0x800 each have two reverse keys, and the four higher keys have no
        // forward entry.
        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x11, 0x10);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x12, 0x200);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x17, 0x400);

        BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(0x13, 0x800);
    }
}
