/*
 * Snapshot sent when a countdown interval ends, with event type 2800. It holds play position,
 * duration, real play time, SDK cost, player info, config, whether the movie started, the
 * subtitle-close flag, error code, tail skip and buffer time. All fields come from the
 * constructor; only the error code and the started flag can change later through setters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

public class CountDownTimeStatisticsEvent implements IStatisticsEvent {

    private long mCurrentPlayPosition;
    private long mDuration;
    private long mRealPlayDuration;
    private long mSdkCostMillions;
    private PlayerInfo mPlayerInfo;
    private boolean movieStarted;
    private boolean mCloseSubTitleShow;
    private QYPlayerStatisticsConfig mQYPlayerStatisticsConfig;


    private String mErrorCode;

    /**
     * 是否跳过片尾
     */
    private boolean mSkipTail;


    public long getBufferTime() {
        return mBufferTime;
    }

    private long mBufferTime;

    /**
     * Eleven values in a fixed order; the long parameters and the booleans are easy to swap
     * without a compiler error.
     */
    public CountDownTimeStatisticsEvent(PlayerInfo playerInfo, long currentPlayPosition, long duration, long realPlayDuration, QYPlayerStatisticsConfig qyPlayerStatisticsConfig, boolean movieStarted, long sdkCostMillions, boolean isCloseSubTitleShow, String errorCode, boolean skipTail, long bufferTime) {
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
        mBufferTime = bufferTime;
    }

    public boolean getCloseSubTitleShow() {
        return mCloseSubTitleShow;
    }

    /**
     * Lets a consumer fill in or replace the error code after the event is built, overwriting any
     * earlier value.
     */
    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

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
        // Fixed code 2800 for the countdown event.
        return 2800;
    }
    public boolean isMovieStarted() {
        return movieStarted;
    }
    public boolean isSkipTail() {
        return mSkipTail;
    }

    @Override
    public String toString() {
        // Prints position, both durations, the started flag, SDK cost and error code; player info,
        // config, subtitle, tail and buffer values are left out.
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
