package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * The real play address of the video arrived; the VV statistics record it.
 */
public class FetchPlayAddressSuccessStatisticsEvent implements IStatisticsEvent {

    private final String mPlayAddress;

    public FetchPlayAddressSuccessStatisticsEvent(String playAddress) {
        mPlayAddress = playAddress;
    }

    public String getPlayAddress() {
        return mPlayAddress;
    }

    @Override
    public int getStatisticsEventType() {
        return 600;
    }

    @Override
    public String toString() {
        return "FetchPlayAddressSuccessStatisticsEvent{playAddress=" + mPlayAddress + "}";
    }
}
