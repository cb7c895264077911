/*
 * Snapshot taken when playback ends, with event type 2300. It holds play position, duration, real
 * play time, SDK cost, a bgtm value, core type, player info, config, whether the movie started,
 * the subtitle-close flag, error code, tail skip and the isV3 flag. Everything is set in the
 * constructor; only the error code and the started flag have setters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

public class EndPlayVideoStatisticsEvent implements IStatisticsEvent {

    private long mCurrentPlayPosition;
    private long mDuration;
    private long mRealPlayDuration;
    private long mSdkCostMillions;
    private long mBgtm;
    private int mCoreType;
    private PlayerInfo mPlayerInfo;
    private boolean movieStarted;
    private boolean mCloseSubTitleShow;
    private boolean mIsV3;
    private QYPlayerStatisticsConfig mQYPlayerStatisticsConfig;


    private String mErrorCode;

    /**
     * 是否跳过片尾
     */
    private boolean mSkipTail;

    /**
     * Thirteen values in a fixed order, starting with isV3; several longs and booleans sit side by
     * side, so swapped arguments still compile.
     */
    public EndPlayVideoStatisticsEvent(boolean isV3, PlayerInfo playerInfo, long currentPlayPosition, long duration, long realPlayDuration, QYPlayerStatisticsConfig qyPlayerStatisticsConfig, boolean movieStarted, long sdkCostMillions, boolean isCloseSubTitleShow, String errorCode, boolean skipTail, long bgtm, int coreType) {
        mIsV3 = isV3;
        mPlayerInfo = playerInfo;
        mCurrentPlayPosition = currentPlayPosition;
        mDuration = duration;
        mRealPlayDuration = realPlayDuration;
        mQYPlayerStatisticsConfig = qyPlayerStatisticsConfig;
        this.movieStarted = movieStarted;
        mSdkCostMillions = sdkCostMillions;
        mCloseSubTitleShow = isCloseSubTitleShow;
        mErrorCode = errorCode;
        mSkipTail = skipTail;
        mBgtm = bgtm;
        mCoreType = coreType;
    }

    public boolean getCloseSubTitleShow() {
        return mCloseSubTitleShow;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Allows the started flag to be corrected after construction, overwriting the value passed in.
     */
    public void setMovieStarted(boolean started) {
        movieStarted = started;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getErrorCode() {
        return mErrorCode;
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

    public long getSdkCostMillions() {
        return mSdkCostMillions;
    }

    @Override
    public int getStatisticsEventType() {
        // Fixed code 2300 for the end-play event.
        return 2300;
    }
    public boolean isMovieStarted() {
        return movieStarted;
    }
    public boolean isSkipTail() {
        return mSkipTail;
    }
    public boolean isV3() {
        return mIsV3;
    }

    public long getBgtm() {
        return mBgtm;
    }

    public int getCoreType() {
        return mCoreType;
    }

    @Override
    public String toString() {
        // Prints position, both durations, the started flag, SDK cost and error code; isV3, bgtm,
        // core type, subtitle, tail and the object fields are not shown.
        return "EndPlayVideoStatisticsEvent{" +
                "mCurrentPlayPosition=" + mCurrentPlayPosition +
                ", mDuration=" + mDuration +
                ", mRealPlayDuration=" + mRealPlayDuration +
                ", movieStarted=" + movieStarted +
                ", sdkCostMillions=" + mSdkCostMillions +
                ", mErrorCode=" + mErrorCode +
                '}';
    }
}
