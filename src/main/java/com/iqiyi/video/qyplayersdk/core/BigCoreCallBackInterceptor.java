package com.iqiyi.video.qyplayersdk.core;

/**
 * 大内核回调拦截器：调用方主动 stop 时拦下内核随之回报的停止状态，切换帧率（Zqyh）时拦下
 * 缓冲回调，并记住调用方要求的静音，供后续 setMute 合并判断。
 */
public class BigCoreCallBackInterceptor {
    private volatile boolean mNeedInterceptStop;
    private volatile boolean mNeedsInterceptBuffer;
    private volatile boolean mInterceptMute;

    public void setNeedInterceptStop(boolean needIntercept) {
        mNeedInterceptStop = needIntercept;
    }

    public boolean isNeedInterceptStop() {
        return mNeedInterceptStop;
    }

    public void setNeedsInterceptBuffer(boolean needIntercept) {
        mNeedsInterceptBuffer = needIntercept;
    }

    public boolean isNeedsInterceptBuffer() {
        return mNeedsInterceptBuffer;
    }

    public void setInterceptMute(boolean mute) {
        mInterceptMute = mute;
    }

    public boolean isInterceptMute() {
        return mInterceptMute;
    }

    /**
     * 重置停止与缓冲拦截；静音记录是调用方的设置，保留。
     */
    public void resetInterceptor() {
        mNeedInterceptStop = false;
        mNeedsInterceptBuffer = false;
    }

    public void resetBufferInterceptor() {
        mNeedsInterceptBuffer = false;
    }
}
