/*
 * Bundles a snapshot of playback at movie start into one event of type 800: player info, bit rate,
 * audio track, subtitle, position, movie JSON, core type and its reason, duration, video size,
 * statistics config and a device info adapter. All twelve values are set once by the constructor.
 * None of them has a setter, so consumers read them only through getters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;

public class OnMovieStartStatisticsEvent implements IStatisticsEvent {
    private PlayerInfo mPlayerInfo;
    private BitRateInfo mBitRateInfo;
    private AudioTrackInfo mAudioTrackInfo;
    private Subtitle mSubtitle;
    private long mCurrentPlayPosition;
    private MovieJsonEntity mMovieJsonEntity;
    private int mCoreType;
    private long mDuration;
    private int mSystemCoreReason;
    private QYPlayerStatisticsConfig mConfig;
    private IDeviceInfoAdapter deviceInfoAdapter;
    /**
     * Unlike the other fields, this one is package-private, so code in the same package can read
     * or replace it directly.
     */
    Pair<Integer, Integer> mVideoWidthAndHeight;

    /**
     * The parameters run in a different order from the fields: currentPlayPosition comes after
     * subtitle and before movieJsonEntity, and videoWidthAndHeight comes before config, so
     * positional callers must follow this signature. No argument is checked, so any of them may be
     * stored as null.
     */
    public OnMovieStartStatisticsEvent(PlayerInfo playerInfo, BitRateInfo bitRateInfo, AudioTrackInfo audioTrack,
                                       Subtitle subtitle, long currentPlayPosition, MovieJsonEntity movieJsonEntity,
                                       int coreType, long duration, int systemCoreReason, Pair<Integer, Integer> videoWidthAndHeight,
                                       QYPlayerStatisticsConfig config, IDeviceInfoAdapter deviceInfoAdapter) {
        mPlayerInfo = playerInfo;
        mBitRateInfo = bitRateInfo;
        mAudioTrackInfo = audioTrack;
        mSubtitle = subtitle;
        mMovieJsonEntity = movieJsonEntity;
        mCoreType = coreType;
        mCurrentPlayPosition = currentPlayPosition;
        mDuration = duration;
        mSystemCoreReason = systemCoreReason;
        mConfig = config;
        this.deviceInfoAdapter = deviceInfoAdapter;
        mVideoWidthAndHeight = videoWidthAndHeight;
    }

    public AudioTrackInfo getAudioTrackInfo() {
        return mAudioTrackInfo;
    }

    public BitRateInfo getBitRateInfo() {
        return mBitRateInfo;
    }

    public QYPlayerStatisticsConfig getConfig() {
        return mConfig;
    }

    public int getCoreType() {
        return mCoreType;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return deviceInfoAdapter;
    }

    public long getDuration() {
        return mDuration;
    }

    public MovieJsonEntity getMovieJsonEntity() {
        return mMovieJsonEntity;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return 800;
    }

    public Subtitle getSubtitle() {
        return mSubtitle;
    }

    public int getSystemCoreReason() {
        return mSystemCoreReason;
    }

    public Pair<Integer, Integer> getVideoWidthAndHeight() {
        return mVideoWidthAndHeight;
    }

    /**
     * Returns the same field as getPlayerInfo, so either getter gives the same object.
     */
    public PlayerInfo getmPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public String toString() {
        // Prints only the class name and empty braces, so logs show none of the captured values.
        return "OnMovieStartStatisticsEvent{" +
                '}';
    }
}
