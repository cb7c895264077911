/*
 * Holds serializable display options for a video view. Each setter stores one value and returns
 * the same instance, so several options can be set in one chained expression, and a matching
 * getter reads each value back. Visibility at init, mNeedAnim and mNeedTalveTraCurve default to
 * true, the low-performance flag defaults to false, and the picture-in-picture ratio stays null
 * until pipRational is called.
 */
package com.iqiyi.videoview.player;

import android.util.Rational;

import java.io.Serializable;

public class VideoViewPropertyConfig implements Serializable {
    private boolean mCustomComponentView;
    private boolean mIsVisibleAtInit = true;
    /**
     * Null until pipRational is called; getPipRational returns whatever was last passed, null
     * included.
     */
    private Rational mPipRational;
    private boolean mNeedAnim = true;
    private boolean mIsLowPerformanceDevice = false;
    private boolean mNeedTalveTraCurve = true;

    public Rational getPipRational() {
        return mPipRational;
    }

    public boolean isCustomComponentView() {
        return mCustomComponentView;
    }

    public boolean isLowPerformanceDevice() {
        return mIsLowPerformanceDevice;
    }

    public boolean isNeedAnim() {
        return mNeedAnim;
    }

    public boolean isNeedTalveTraCurve() {
        return mNeedTalveTraCurve;
    }

    public boolean isVisibleAtInit() {
        return mIsVisibleAtInit;
    }

    public VideoViewPropertyConfig pipRational(Rational rational) {
        this.mPipRational = rational;
        return this;
    }

    public VideoViewPropertyConfig setCustomComponentView(boolean customComponentView) {
        this.mCustomComponentView = customComponentView;
        return this;
    }

    public VideoViewPropertyConfig setIsLowPerformanceDevice(boolean isLowPerformanceDevice) {
        this.mIsLowPerformanceDevice = isLowPerformanceDevice;
        return this;
    }

    public VideoViewPropertyConfig setNeedAnim(boolean needAnim) {
        this.mNeedAnim = needAnim;
        return this;
    }

    public VideoViewPropertyConfig setNeedTalveTraCurve(boolean needTalveTraCurve) {
        this.mNeedTalveTraCurve = needTalveTraCurve;
        return this;
    }

    public VideoViewPropertyConfig setVisibleAtInit(boolean visibleAtInit) {
        this.mIsVisibleAtInit = visibleAtInit;
        return this;
    }

    /**
     * Same result as the no-argument constructor followed by setVisibleAtInit(visibleAtInit);
     * every other field keeps its declared default.
     */
    @Deprecated
    public VideoViewPropertyConfig(boolean visibleAtInit) {
        this.mIsVisibleAtInit = visibleAtInit;
    }

    public VideoViewPropertyConfig() {
    }
}
