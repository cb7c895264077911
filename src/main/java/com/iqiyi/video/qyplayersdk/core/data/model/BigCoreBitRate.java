/*
 * Holds one bit-rate choice for playback: a fixed rate value, a free or VIP type, and an HDR mode.
 * The HDR mode is the only field with a setter, and toString formats all three for logging.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BigCoreBitRate {
    private final int mRate;
    private int mType;

    /**
     * Stays 0 when one of the first two constructors is used, and 0 is not any of the HDR
     * constants declared below.
     */
    private int mHDRType;//适配杜比、HDR、EDR 视界
    @Retention(RetentionPolicy.SOURCE)
    public @interface bigCoreBitRate {
    }

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface HdrType {
    }

    public static final int HDR_CLOSE = -1;//关闭HDR视频效果
    public static final int DOLBY_VISION = 1; //杜比
    public static final int HDR_OPEN = 2; //HDR
    public static final int EDR_OPEN = 4;//EDR


    public BigCoreBitRate(int rate) {
        this.mRate = rate;
        // Callers that pass only a rate get the free type.
        mType = TYPE_FREE;
    }

    public BigCoreBitRate(int rate, int type) {
        this.mRate = rate;
        this.mType = type;
    }

    /**
     * 适配杜比、HDR、EDR 视界
     */
    public BigCoreBitRate(int rate, int type, int hdrType) {
        this.mRate = rate;
        this.mType = type;
        this.mHDRType = hdrType;
    }

    public int getRate() {
        return mRate;
    }

    public int getType() {
        return mType;
    }

    public int getHDRType() {
        return mHDRType;
    }

    public void setHDRType(int HDRType) {
        this.mHDRType = HDRType;
    }

    @Override
    public String toString() {
        return "BigCoreBitRate{" +
                "mRate=" + mRate +
                ", mType=" + mType +
                ", mHDTTYpe=" + mHDRType +
                '}';
    }
}
