package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

/**
 * A short ("lazy cat") video played to its end: the VV statistics upload its VV log with the
 * position reached and the real play duration.
 */
public class OnLazyCatVideoCompletionEvent implements IStatisticsEvent {

    private final PlayerInfo mPlayerInfo;
    private final long mCurrentPosition;
    private final long mRealPlayDuration;
    private final QYPlayerStatisticsConfig mQYPlayerStatisticsConfig;

    public OnLazyCatVideoCompletionEvent(PlayerInfo playerInfo, long currentPosition, long realPlayDuration,
                                         QYPlayerStatisticsConfig statisticsConfig) {
        mPlayerInfo = playerInfo;
        mCurrentPosition = currentPosition;
        mRealPlayDuration = realPlayDuration;
        mQYPlayerStatisticsConfig = statisticsConfig;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    public QYPlayerStatisticsConfig getQYPlayerStatisticsConfig() {
        return mQYPlayerStatisticsConfig;
    }

    @Override
    public int getStatisticsEventType() {
        return 2500;
    }

    @Override
    public String toString() {
        return "OnLazyCatVideoCompletionEvent{position=" + mCurrentPosition + ", realPlayDuration=" + mRealPlayDuration + "}";
    }
}
