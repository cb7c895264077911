/*
 * Turns player progress ticks into periodic heartbeat reports of played time. onMovieStart resets
 * the state and starts a schedule of 5 s, 15 s, 60 s and then repeating 120 s intervals.
 * onVideoProgressChanged counts that interval down, and when it expires it reports through the
 * listener the play duration added since the last report. onVideoStatusChanged reports early and
 * restarts the current interval. Both end-play methods report the remainder. mCurrentBeatTime, the
 * cumulative duration at the last report, is the baseline every method subtracts from. Most
 * methods return early when the statistics config explicitly disables VV upload.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.event.CountDownTimeStatisticsEvent;

import java.util.Arrays;
import java.util.List;

public class BeatTimeController {
    private static final String TAG = "BeatTimeController";
    /**
     * Null until onMovieStart builds it, so the interval advance in onVideoProgressChanged relies
     * on onMovieStart having run.
     */
    private List<Integer> mBeatTimeList;
    private IBeatCountDownListener mBeatCountDownListener;
    private QYPlayerConfig mQYPlayerConfig;
    private String mInstanceId;

    private PlayDurationRecord mPlayDurationRecord;

    /**
     * Cumulative play duration at the last report; each report sends the record's current value
     * minus this.
     */
    private int mCurrentBeatTime = 0;
    /**
     * Milliseconds left before the next progress-driven beat.
     */
    private int mCountDownTime;
    /**
     * Length of the current interval; 0 means no schedule has started and blocks progress beats.
     */
    private int mCurrentTime;
    /**
     * Position in mBeatTimeList; kept at or below 3, the last index of the four-entry list.
     */
    private int index = 0;

    /**
     * Beat intervals in milliseconds, used in this order by onMovieStart and
     * onVideoProgressChanged.
     */
    private static final int COUNT_DOWN_5 = 5000;
    private static final int COUNT_DOWN_15 = 15000;
    private static final int COUNT_DOWN_60 = 60000;
    public static final int COUNT_DOWN_120 = 120000;

    /**
     * Leaves the listener and config null, so onMovieStart, onVideoEndPlay and
     * onVideoStatusChanged need notifyQYPlayerConfigChanged called first, and no beats are
     * delivered.
     */
    public BeatTimeController(PlayDurationRecord playDurationRecord) {
        this.mPlayDurationRecord = playDurationRecord;
    }

    public BeatTimeController(PlayDurationRecord playDurationRecord, IBeatCountDownListener iBeatCountDownListener, QYPlayerConfig qyPlayerConfig, String instanceId) {
        this.mPlayDurationRecord = playDurationRecord;
        this.mBeatCountDownListener = iBeatCountDownListener;
        this.mQYPlayerConfig = qyPlayerConfig;
        this.mInstanceId = instanceId;
    }

    /**
     * Replaces the config read by onMovieStart, onVideoEndPlay and onVideoStatusChanged;
     * onVideoProgressChanged takes its config as an argument instead.
     */
    public void notifyQYPlayerConfigChanged(QYPlayerConfig qyPlayerConfig){
        this.mQYPlayerConfig = qyPlayerConfig;
    }

    public void onMovieStart() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onMovieStart");
        }
        QYPlayerStatisticsConfig qyPlayerStatisticsConfig = mQYPlayerConfig.getStatisticsConfig();
        // A null statistics config counts as upload enabled; only an explicit isNeedUploadVV false
        // stops here.
        if(qyPlayerStatisticsConfig!=null && !qyPlayerStatisticsConfig.isNeedUploadVV()){
            return;
        }
        index = 0;
        mCountDownTime = 0;
        mCurrentTime = 0;
        mCurrentBeatTime = 0;
        mBeatTimeList = Arrays.asList(COUNT_DOWN_5, COUNT_DOWN_15, COUNT_DOWN_60, COUNT_DOWN_120);
        // Both the countdown and the current interval start at 5000, so the first beat comes after
        // 5 s of progress ticks.
        mCountDownTime = mCurrentTime = mBeatTimeList.get(index);
    }

    public void onVideoEndPlay() {
        QYPlayerStatisticsConfig qyPlayerStatisticsConfig = mQYPlayerConfig.getStatisticsConfig();
        if(qyPlayerStatisticsConfig!=null && !qyPlayerStatisticsConfig.isNeedUploadVV()){
            return;
        }
        if(mPlayDurationRecord==null){
            return;
        }
        int realPlayDuration = mPlayDurationRecord.retrievePlayDuration();
        // Example: the record returns 47000 and the last beat was at 20000, so 27000 is reported.
        int playDuration = realPlayDuration - mCurrentBeatTime;
        // Resetting the baseline to 0 makes the next movie's first beat measure from the start of
        // its record.
        mCurrentBeatTime = 0;
        if (playDuration > 0) {

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoEndPlay mCountDownTime, duration = ", playDuration);
            }
            if (mBeatCountDownListener != null) {
                mBeatCountDownListener.onEndPlayVideo(false, playDuration, null);
            }
        }
    }

    /**
     * Uses the caller's duration instead of the record, skips the VV config check, leaves
     * mCurrentBeatTime as it was, and sends a CountDownTimeStatisticsEvent with the report.
     */
    public void onVideoEndPlayV3(boolean isViplaying, PlayerInfo mCurrentPlayerInfo, long albumId, long tvId, int duration,
                                 QYPlayerStatisticsConfig qyPlayerStatisticsConfig, boolean isAutoPlay, long realtimeSeekDuration,
                                 boolean video2MemoryControl, String surfaceLifeTime, boolean surfaceBugfix, long changeSurfaceLifeTime) {

        int playDuration = duration - mCurrentBeatTime;
        // Nothing is reported, and no event is built, when no time has passed since the last beat.
        if (playDuration > 0) {

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoEndPlayV3 mCountDownTime, duration = ", playDuration);
            }

            CountDownTimeStatisticsEvent countDownTimeStatisticsEvent = new CountDownTimeStatisticsEvent(
                    mCurrentPlayerInfo, albumId, tvId, playDuration, qyPlayerStatisticsConfig, isAutoPlay,
                    realtimeSeekDuration, video2MemoryControl, surfaceLifeTime, surfaceBugfix, changeSurfaceLifeTime);
            if (mBeatCountDownListener != null) {
                mBeatCountDownListener.onEndPlayVideo(isViplaying, playDuration, countDownTimeStatisticsEvent);
            }
        }
    }

    public void onVideoProgressChanged(long currentPosition, QYPlayerConfig qyPlayerConfig) {
        QYPlayerStatisticsConfig qyPlayerStatisticsConfig = qyPlayerConfig.getStatisticsConfig();
        if(qyPlayerStatisticsConfig!=null && !qyPlayerStatisticsConfig.isNeedUploadVV()){
            return;
        }
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged, position = ", currentPosition);
        }
        if(mPlayDurationRecord==null){
            return;
        }
        QYPlayerControlConfig qyPlayerControlConfig = qyPlayerConfig.getControlConfig();
        if(qyPlayerControlConfig == null){
            return;
        }
        // The beat fires once the count reaches or passes 0 (e.g. a 1000 ms gap against 5000
        // fires after five ticks), so it also fires when the gap does not divide the interval.
        // Before onMovieStart sets an interval (mCurrentTime 0) no beat fires.
        mCountDownTime -= qyPlayerControlConfig.getRefreshProgressGap();
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged, progressGap = ", qyPlayerControlConfig.getRefreshProgressGap());
        }
        if (mCountDownTime <= 0 && mCurrentTime > 0) {
            int realPlayDuration = mPlayDurationRecord.retrievePlayDuration();
            int playDuration = realPlayDuration - mCurrentBeatTime;
            // The baseline moves to the current total, so consecutive beats report disjoint spans.
            mCurrentBeatTime = realPlayDuration;
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged mCountDownTime, duration = ", playDuration);
            }
            // If the record returns less than the baseline, 0 is reported instead of a negative
            // value.
            if (playDuration < 0)
                playDuration = 0;
            if (mBeatCountDownListener != null) {
                mBeatCountDownListener.onCountDownTimeEnd(playDuration);
            }
            // 依次使用下一个心跳间隔，最后固定为120s
            if (mCurrentTime != COUNT_DOWN_120 && index < 3) {
                // Trace: index 0 to 1 gives 15000, then 60000, then 120000; after that
                // mCurrentTime equals COUNT_DOWN_120, so the else branch keeps it. The index check
                // stops get from reading past the fourth entry.
                mCurrentTime = mBeatTimeList.get(++index);
            } else {
                mCurrentTime = COUNT_DOWN_120;
            }
            // Any overshoot is dropped; a countdown at -500 restarts at the full next interval,
            // not 500 less.
            mCountDownTime = mCurrentTime;
        }
    }

    /**
     * @param source 状态变化的来源
     */
    public void onVideoStatusChanged(String source) {

        QYPlayerStatisticsConfig qyPlayerStatisticsConfig = mQYPlayerConfig.getStatisticsConfig();
        if(qyPlayerStatisticsConfig!=null && !qyPlayerStatisticsConfig.isNeedUploadVV()){
            return;
        }
        if(mPlayDurationRecord==null){
            return;
        }
        int realPlayDuration = mPlayDurationRecord.retrievePlayDuration();
        int playDuration = realPlayDuration - mCurrentBeatTime;
        // The baseline moves even when the delta is zero or negative, so the next report starts
        // from this point.
        mCurrentBeatTime = realPlayDuration;
        if (playDuration > 0) {
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoStatusChanged mCountDownTime, duration = ", playDuration, " source = ", source);
            }
            if (mBeatCountDownListener != null) {
                mBeatCountDownListener.onCountDownTimeEnd(playDuration);
            }
            // Restarts the current interval without advancing index, so the next progress beat is
            // a full interval after this report. When nothing was reported, the countdown is left
            // running.
            mCountDownTime = mCurrentTime;
            return;
        }


    }


}
