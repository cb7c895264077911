/*
 * Carries five long values taken together as an event of fixed type 3200: current play position,
 * real play duration, zqyh duration, audio duration and languang4K duration. The constructor sets
 * them once, and they are read back only through getters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public class YunBaoChangStatisticsEvent implements IStatisticsEvent {
    private long mAudioDuration;
    private long mCurrentPlayPosition;
    private long mLanguang4KDuration;
    private long mRealPlayDuration;
    private long mZqyhDuration;

    /**
     * The parameter order differs from the field order: position, real play, zqyh, audio, then
     * languang4K, so positional callers must follow this signature. Values are stored as given,
     * with no check against negatives.
     */
    public YunBaoChangStatisticsEvent(long currentPlayPosition, long realPlayDuration,
                                      long zqyhDuration, long audioDuration, long languang4KDuration) {
        mCurrentPlayPosition = currentPlayPosition;
        mRealPlayDuration = realPlayDuration;
        mZqyhDuration = zqyhDuration;
        mAudioDuration = audioDuration;
        mLanguang4KDuration = languang4KDuration;
    }

    public long getAudioDuration() {
        return mAudioDuration;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public long getLanguang4KDuration() {
        return mLanguang4KDuration;
    }

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return 3200;
    }

    public long getZqyhDuration() {
        return mZqyhDuration;
    }

    @Override
    public String toString() {
        // Lists all five values in the constructor's parameter order.
        return "YunBaoChangStatisticsEvent{" +
                "mCurrentPlayPosition=" + mCurrentPlayPosition +
                ", mRealPlayDuration=" + mRealPlayDuration +
                ", mZqyhDuration=" + mZqyhDuration +
                ", mAudioDuration=" + mAudioDuration +
                ", mLanguang4KDuration=" + mLanguang4KDuration +
                '}';
    }
}
