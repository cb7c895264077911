/*
 * Slices the total play duration kept by a PlayDurationRecord into periodic reports for a
 * listener. After a detail fetch resets the counters, each progress callback subtracts the
 * configured refresh gap from a countdown. When the countdown runs out, the time played since the
 * last report goes to onCountDownTimeEnd and the countdown restarts. Status changes and playback
 * end also flush the unreported part. All paths share mCurrentBeatTime, the play duration already
 * reported, so each report carries only the new difference.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.cloud;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.PlayDurationRecord;
import com.iqiyi.video.qyplayersdk.module.statistics.event.YunBaoChangStatisticsEvent;

public class YunBaoChangTimeController {
    private static final String TAG = "YunBaoChangTimeController";

    /**
     * Countdown length per report: 15 * 1000 when the switch lookup gives 0, otherwise the switch
     * value itself.
     */
    private static final int COUNT_DOWN_15;

    private static final int value;
    static {
        value = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("yunbaochang");
        COUNT_DOWN_15 = value == 0 ? 15 * 1000 : value;
    }

    /**
     * Remaining time until the next periodic report, lowered by the refresh gap on each counted
     * progress callback.
     */
    private int mCountDownTime;
    /**
     * Value restored into mCountDownTime after a status-change report; every assignment sets it to
     * COUNT_DOWN_15.
     */
    private int mCurrentTime;

    private PlayDurationRecord mPlayDurationRecord;

    // 上次播放心跳播放时长，上次播放心跳时间
    private int mCurrentBeatTime = 0;
    private IYunBaoChangListener mYunBaoChangListener;
    private QYPlayerConfig mQYPlayerConfig;

    private String mInstanceId;
    /**
     * True until the first progress callback after a reset, which is then skipped without touching
     * the countdown.
     */
    private boolean mFirstVideoProgressChanged = true;

    public YunBaoChangTimeController(PlayDurationRecord playDurationRecord, IYunBaoChangListener yunBaoChangListener,
                                     QYPlayerConfig qyPlayerConfig, String instanceId) {
        mPlayDurationRecord = playDurationRecord;
        mYunBaoChangListener = yunBaoChangListener;
        mQYPlayerConfig = qyPlayerConfig;

        mInstanceId = instanceId;
    }

    public void notifyQYPlayerConfigChanged(QYPlayerConfig config) {
        mQYPlayerConfig = config;
    }

    /**
     * Starts a new reporting cycle with a full countdown and nothing reported yet. Until it runs
     * both counters are 0, so the first counted progress callback would fire a report at once.
     */
    public void onFetchVPlayDetailSuccess() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onFetchVPlayDetailSuccess");
        }
        mCurrentTime = mCountDownTime = COUNT_DOWN_15;
        mCurrentBeatTime = 0;
        mFirstVideoProgressChanged = true;
    }

    public void onVideoEndPlay() {
        boolean isNeedUploadVV = true;
        QYPlayerStatisticsConfig statisticsConfig;
        if ((statisticsConfig = mQYPlayerConfig.getStatisticsConfig()) != null) {
            isNeedUploadVV = statisticsConfig.isNeedUploadVV();
        }
        if (!isNeedUploadVV) {
            return;
        }

        if (mPlayDurationRecord == null) {
            return;
        }

        int value = mPlayDurationRecord.retrievePlayDuration();
        // Only the part not yet reported goes out; for example, a total of 40000 with 30000
        // already reported sends 10000.
        int duration = value - mCurrentBeatTime;
        // Cleared before the duration check, so the next session counts from zero even when
        // nothing is sent here.
        mCurrentBeatTime = 0;
        if (duration <= 0) {
            PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onVideoEndPlay duration = " + duration);
            return;
        }

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoEndPlay mCountDownTime, duration = ", Integer.valueOf(duration));
        }

        IYunBaoChangListener yunBaoChangListener;
        if ((yunBaoChangListener = mYunBaoChangListener) != null) {
            // 调用回调，上报云播放时长
            yunBaoChangListener.onEndPlayVideo(false, duration, 0, 0, 0 , null);
        }
    }

    /**
     * Like onVideoEndPlay, but it takes the total play duration from the caller instead of the
     * record and skips the upload-VV check. It wraps sc and the difference in a
     * YunBaoChangStatisticsEvent for the listener.
     */
    public void onVideoEndPlayV3(boolean isV3, long sc, int playDuration, long sPlayTime, long sFirstFrameTime, long startPlayTime) {
        int duration = playDuration - mCurrentBeatTime;
        mCurrentBeatTime = 0;
        if (duration <= 0) {
            PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onVideoEndPlayV3 duration = " + duration);
            return;
        }

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoEndPlayV3 mCountDownTime, duration = ", Integer.valueOf(duration));
        }

        YunBaoChangStatisticsEvent statisticsEvent = new YunBaoChangStatisticsEvent(sc, duration, 0L, 0L, 0L);

        IYunBaoChangListener yunBaoChangListener;
        if ((yunBaoChangListener = mYunBaoChangListener) != null) {
            // 调用回调，上报云播放时长
            yunBaoChangListener.onEndPlayVideo(isV3, duration, 0, 0, 0, statisticsEvent);
        }
    }

    /**
     * 记录视频播放位置变化
     */
    public void onVideoProgressChanged(long currPosition, QYPlayerConfig config) {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged, position = ", Long.valueOf(currPosition));
        }

        if (mPlayDurationRecord == null) return;
        QYPlayerControlConfig controlConfig;
        // Uses the config passed in, not mQYPlayerConfig; with no control config the callback does
        // nothing and the countdown stays where it was.
        if ((controlConfig = config.getControlConfig()) == null) {
            return;
        }

        if (mFirstVideoProgressChanged) {
            mFirstVideoProgressChanged = false;
            return;
        }

        // Example: with COUNT_DOWN_15 at 15000 and a gap of 1000, the countdown reaches 0 on the
        // fifteenth counted callback, which is the sixteenth after a reset.
        mCountDownTime -= controlConfig.getRefreshProgressGap();
        // 心跳时间到，上报心跳，先上报后更新本次心跳时间
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged, progressGap = ", Long.valueOf(controlConfig.getRefreshProgressGap()));
        }

        // The beat fires once the countdown reaches or passes 0, so it also fires when the
        // countdown is not a multiple of the refresh gap.
        if (mCountDownTime <= 0) {
            int currentBeatTime = mPlayDurationRecord.retrievePlayDuration();
            // Difference since the last report; the baseline moves up to the current total so the
            // next report starts from here.
            int duration = currentBeatTime - mCurrentBeatTime;
            mCurrentBeatTime = currentBeatTime;

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged mCountDownTime, duration = ", Integer.valueOf(duration));
            }

            if (duration < 0) {
                PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onVideoProgressChanged duration = " + duration);
                // Unlike the end and status paths, a negative difference is reported as 0 rather
                // than dropped, so the countdown still restarts.
                duration = 0;
            }

            // 触发一次云播放时长更新事件
            IYunBaoChangListener yunBaoChangListener;
            if ((yunBaoChangListener = mYunBaoChangListener) != null) {
                yunBaoChangListener.onCountDownTimeEnd( duration, 0, 0, 0);
            }
            // Both counters go back to the full length for the next interval.
            mCountDownTime = COUNT_DOWN_15;
            mCurrentTime = COUNT_DOWN_15;

            return;
        }
    }
    /**
     * 记录视频播放器状态变化
     *
     * @param state 播放器状态
     */
    public void onVideoStatusChanged(String state) {
        boolean isNeedUploadVV = true;
        QYPlayerStatisticsConfig statisticsConfig;
        if ((statisticsConfig = mQYPlayerConfig.getStatisticsConfig()) != null) {
            isNeedUploadVV = statisticsConfig.isNeedUploadVV();
        }
        if (!isNeedUploadVV) {
            return;
        }

        if (mPlayDurationRecord == null) {
            return;
        }

        int value = mPlayDurationRecord.retrievePlayDuration();
        int duration = value - mCurrentBeatTime;
        // Unlike the end paths, the baseline moves to the current total instead of 0, so the
        // periodic report that follows counts only time after this one.
        mCurrentBeatTime = value;

        if (duration <= 0) {
            PlayerSdkLog.d(TAG + "(" + mInstanceId + ")", "onVideoStatusChanged duration = " + duration);
            return;
        }

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(TAG + "(" + mInstanceId + ")", "onVideoStatusChanged mCountDownTime, duration = ", Integer.valueOf(duration), " source = ", state);
        }

        IYunBaoChangListener yunBaoChangListener;
        if ((yunBaoChangListener = mYunBaoChangListener) != null) {
            yunBaoChangListener.onCountDownTimeEnd(duration, 0, 0, 0);
        }
        // Restarts the countdown at its restore value, so the next periodic report comes a full
        // interval after this one; this step is skipped when the difference was not positive.
        mCountDownTime = mCurrentTime;
    }
}
