/*
 * Wraps one ad callback type code in an event whose statistics type is always 2900.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * 广告回调事件
 */
public class OnAdCallbackEvent implements IStatisticsEvent {

    /**
     * This is the only named callback type, but the constructor accepts any int and stores it
     * without a check.
     */
    public static final int TYPE_ROLL_AD_SHOW = 1;

    public OnAdCallbackEvent(int adCallbackType) {
        mAdCallbackType = adCallbackType;
    }

    private int mAdCallbackType;

    public int getAdCallbackType() {
        return mAdCallbackType;
    }

    @Override
    public int getStatisticsEventType() {
        return 2900;
    }

    @Override
    public String toString() {
        return "OnAdCallbackEvent{" +
                "mAdCallbackType=" + mAdCallbackType +
                '}';
    }
}
