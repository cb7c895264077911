/*
 * Carries the player state captured when the hosting activity pauses: playback position, duration,
 * real play time, player info and statistics config, tagged with event type 1400. Fields are set
 * once in the constructor and only read afterward.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

public class ActivityPauseStatisticsEvent implements IStatisticsEvent {

    private QYPlayerStatisticsConfig mConfig;
    private long mCurrentPosition;
    private long mDuration;
    private long mRealPlayDuration;
    private PlayerInfo mPlayerInfo;
    public ActivityPauseStatisticsEvent(PlayerInfo playerInfo, long currentPosition, long duration, long realPlayDuration, QYPlayerStatisticsConfig config) {
        mPlayerInfo = playerInfo;
        mCurrentPosition = currentPosition;
        mDuration = duration;
        mRealPlayDuration = realPlayDuration;
        mConfig = config;

    }

    public QYPlayerStatisticsConfig getConfig() {
        return mConfig;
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

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    /**
     * Fixed code 1400 that separates this event from the other IStatisticsEvent kinds in this
     * package.
     */
    @Override
    public int getStatisticsEventType() {
        return 1400;
    }

    @Override
    public String toString() {
        // Lists only the three numeric fields; player info and config are left out.
        return "ActivityPauseStatisticsEvent{" +
                "mCurrentPosition=" + mCurrentPosition +
                ", mDuration=" + mDuration +
                ", mRealPlayDuration=" + mRealPlayDuration +
                '}';
    }
}
