/*
 * Packs a video type code and an ad duration into an event of fixed type 900.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * 正片开始播放
 */
public class OnPlayingStatisticsEvent implements IStatisticsEvent {

    /**
     * The arguments come as videoType then adDuration, the reverse of the field declarations, and
     * toString prints both.
     */
    public OnPlayingStatisticsEvent(int videoType, int adDuration) {
        mVideoType = videoType;
        mAdDuration = adDuration;
    }

    private int mAdDuration;
    private int mVideoType;

    public int getAdDuration() {
        return mAdDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return 900;
    }

    public int getVideoType() {
        return mVideoType;
    }

    @Override
    public String toString() {
        return "OnPlayingStatisticsEvent{" +
                "mVideoType=" + mVideoType +
                ", mAdDuration=" + mAdDuration +
                '}';
    }
}
