/*
 * Records what the player reported at prepare time (core type, player info, system core reason, a
 * ve string and the duration) as an event of fixed type 700. It also carries an
 * IStatisticsInvoker, which the receiver reaches through getInvokerQYMediaPlayer. All six values
 * are set once by the constructor and have no setters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;

/**
 * 统计内核接口prepared
 */
public class OnPreparedStatisticsEvent implements IStatisticsEvent {

    /**
     * Nothing is checked here, so null or zero arguments are stored as given.
     */
    public OnPreparedStatisticsEvent(int currentCoreType, PlayerInfo playerInfo, int systemCoreReason,
                                     String ve, long duration, IStatisticsInvoker statisticsInvoker) {
        mCurrentCoreType = currentCoreType;
        mPlayerInfo = playerInfo;
        mSystemCoreReason = systemCoreReason;
        mVe = ve;
        mDuration = duration;
        mInvokerQYMediaPlayer = statisticsInvoker;
    }

    private PlayerInfo mPlayerInfo;

    private int mCurrentCoreType;
    private String mVe;

    private long mDuration;

    private int mSystemCoreReason;

    private IStatisticsInvoker mInvokerQYMediaPlayer;

    public int getCurrentCoreType() {
        return mCurrentCoreType;
    }

    public long getDuration() {
        return mDuration;
    }

    public IStatisticsInvoker getInvokerQYMediaPlayer() {
        return mInvokerQYMediaPlayer;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return 700;
    }

    public int getSystemCoreReason() {
        return mSystemCoreReason;
    }

    public String getVe() {
        return mVe;
    }

    @Override
    public String toString() {
        // Prints only the class name and empty braces, so every captured value is hidden from
        // logs.
        return "OnPreparedStatisticsEvent{" +
                '}';
    }
}
