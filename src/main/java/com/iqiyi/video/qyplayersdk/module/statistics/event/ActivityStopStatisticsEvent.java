/*
 * Holds the player state captured when the hosting activity stops: position, duration, real play
 * time, player info and statistics config, with event type 1500. It mirrors the pause event except
 * for its code and the name of the config getter, and nothing changes after construction.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

public class ActivityStopStatisticsEvent implements IStatisticsEvent {

    private long mCurrentPosition;
    private long mDuration;
    private long mRealPlayDuration;
    private PlayerInfo mPlayerInfo;
    private QYPlayerStatisticsConfig mQYPlayerStatisticsConfig;

    public ActivityStopStatisticsEvent(PlayerInfo playerInfo, long currentPosition, long duration, long realPlayDuration, QYPlayerStatisticsConfig qyPlayerStatisticsConfig) {
        mPlayerInfo = playerInfo;
        mCurrentPosition = currentPosition;
        mDuration = duration;
        mRealPlayDuration = realPlayDuration;
        mQYPlayerStatisticsConfig = qyPlayerStatisticsConfig;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public QYPlayerStatisticsConfig getQYPlayerStatisticsConfig() {
        return mQYPlayerStatisticsConfig;
    }

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    /**
     * Fixed code 1500 identifying the stop event among the statistics events.
     */
    @Override
    public int getStatisticsEventType() {
        return 1500;
    }

    @Override
    public String toString() {
        // Prints the three numeric fields only; player info and the config are omitted.
        return "ActivityStopStatisticsEvent{" +
                "mCurrentPosition=" + mCurrentPosition +
                ", mDuration=" + mDuration +
                ", mRealPlayDuration=" + mRealPlayDuration +
                '}';
    }
}
