/*
 * Bundles what is known at the start of playback into one read-only event with type code 200. It
 * holds the play request, player info, duration, preload outcome, device and passport adapters,
 * core type and system core reason, and whether the title is skipped. It also holds the VV source,
 * the ve string, statistics config, speed and loop flag. Values come only from the constructor and
 * are exposed through plain getters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.PlayVVSource;

import org.teldetix.video.mode.PlayData;

public class BeginPlayVideoStatisticsEvent implements IStatisticsEvent {

    private PlayData mPlayData;
    private PlayerInfo mPlayerInfo;
    private long mDuration;
    private boolean mIsPreloadSuccess;
    private IDeviceInfoAdapter mDeviceInfoAdapter;
    private IPassportAdapter mPassportAdapter;
    private int mCurrentCoreType;
    private int mSystemCoreReason;
    private boolean mSkipTitle;
    private PlayVVSource mPlayVVSource;
    private String mVe;
    private QYPlayerStatisticsConfig mPlayerStatisticsConfig;
    private String mSpeed;
    private boolean mIsLoopPlay;

    /**
     * Takes all fourteen values in a fixed order; the two int parameters and the three booleans
     * must be kept apart, since swapped ones still compile.
     */
    public BeginPlayVideoStatisticsEvent(PlayData playData, PlayerInfo playerInfo, long duration, boolean isPreloadSuccess, IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter,
                                         int currentCoreType, int systemCoreReason, boolean skipTitle, PlayVVSource playVVSource,
                                         String ve, QYPlayerStatisticsConfig playerStatisticsConfig, String speed, boolean isLoopPlay) {
        mPlayData = playData;
        mPlayerInfo = playerInfo;
        mDuration = duration;
        mIsPreloadSuccess = isPreloadSuccess;
        mDeviceInfoAdapter = deviceInfoAdapter;
        mPassportAdapter = passportAdapter;
        mCurrentCoreType = currentCoreType;
        mSystemCoreReason = systemCoreReason;
        mSkipTitle = skipTitle;
        mPlayVVSource = playVVSource;
        mVe = ve;
        mPlayerStatisticsConfig = playerStatisticsConfig;
        mSpeed = speed;
        mIsLoopPlay = isLoopPlay;
    }

    public int getCurrentCoreType() {
        return mCurrentCoreType;
    }

    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return mDeviceInfoAdapter;
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean getLoopPlay() {
        return mIsLoopPlay;
    }

    public IPassportAdapter getPassportAdapter() {
        return mPassportAdapter;
    }

    public PlayData getPlayData() {
        return mPlayData;
    }

    public PlayVVSource getPlayVVSource() {
        return mPlayVVSource;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public QYPlayerStatisticsConfig getPlayerStatisticsConfig() {
        return mPlayerStatisticsConfig;
    }

    public String getSpeed() {
        return mSpeed;
    }

    /**
     * Fixed code 200 identifying the begin-play event.
     */
    @Override
    public int getStatisticsEventType() {
        return 200;
    }

    public int getSystemCoreReason() {
        return mSystemCoreReason;
    }

    public String getVe() {
        return mVe;
    }

    public boolean isPreloadSuccess() {
        return mIsPreloadSuccess;
    }

    public boolean isSkipTitle() {
        return mSkipTitle;
    }

    @Override
    public String toString() {
        // Prints the class name with empty braces and no field values, so log lines cannot tell
        // two instances apart.
        return "BeginPlayVideoStatisticsEvent{"
                +'}';
    }
}
