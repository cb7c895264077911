/*
 * Times each play and decides at end of play whether to send a failure report, using the per-play
 * begin time, movie-start time and any error code received in between. A report is sent only for
 * sampled plays from a matching source, and then for the first of three cases that applies: the
 * error code starts with a configured prefix; the play ended without starting, with one of the two
 * normal codes, after a configured number of seconds; or the movie started later than the
 * movie-start threshold. Calls are expected in the order begin, optional error and movie start,
 * then end; end clears all three fields for the next play.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.velreren.baselib.utils.com4;

import org.teldetix.video.data.com7;
import org.velreren.basecore.l.com2;
import org.velreren.context.QyContext;

/**
 * 1.播放SDK事件计时，播放超过一定时间内没有启播则发送自定义统计
 * 2.已开始播放的影片视频超过一定时间内没有Loading完成，发送自定义统计
 */
public class PlayFailCustomPingbackController {
    private static final String PLAY_SUCCEED_CODE_1 = "0";
    private static final String PLAY_SUCCEED_CODE_2 = "-101-1-";
    private static final String SP_KEY_ERROR_CODES_NEED_SEND_LOG = "SP_KEY_ERROR_CODES_NEED_SEND_LOG";
    private static final String SP_KEY_PLAY_FAIL_TIME_THRESHOLD = "SP_KEY_PLAY_FAIL_TIME_THRESHOLD";

    /**
     * Set by onError and preferred over the end-of-play event's own code; cleared at each end of
     * play and at begin unless it matches the custom network error code.
     */
    private String mErrorCode;
    private long mBeginTime = 0L;
    private long mMovieStartTime = 0L;

    /**
     * Builds a com7 carrying 900400 and compares its f() value with the stored code, so the result
     * follows whatever form f() gives that code.
     */
    private boolean currentIsCustomNetworkError() {
        com7 errorInfo = com7.a();
        errorInfo.k(String.valueOf(900400));
        return mErrorCode != null && mErrorCode.equals(errorInfo.f());
    }

    private boolean hitErrorCode(Context context, String errorCode) {
        if (com4.p(errorCode)) {
            return false;
        }
        String configuredErrorCodes = com2.h(context, SP_KEY_ERROR_CODES_NEED_SEND_LOG, "");
        if (com4.p(configuredErrorCodes)) {
            return false;
        }
        // The configured value is a comma-separated list of prefixes, and the first match wins:
        // with "A00,9004" configured, the error code "900400" matches through "9004", while
        // entries rejected by com4.p are skipped.
        String[] prefixes = configuredErrorCodes.split(",");
        if (prefixes.length > 0) {
            for (String prefix : prefixes) {
                if (com4.p(prefix)) {
                    continue;
                }
                if (errorCode.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean meetOverTimeRequirement(Context context, long overTime) {
        long thresholdValue = com2.d(
                context, SP_KEY_PLAY_FAIL_TIME_THRESHOLD, -1);
        if (thresholdValue <= 0) {
            return false;
        } else {
            // The threshold is stored in seconds and overTime is in milliseconds: a threshold of 8
            // requires more than 8000 ms, and zero, a negative value or the -1 passed to com2.d
            // disables this case.
            return overTime > thresholdValue * 1000;
        }
    }

    private void sendPingbackOnEndPlay(
            PlayerInfo playerInfo,
            boolean isMovieStarted,
            long sdkPlayOnTime,
            long sdkEndPlayTime,
            long sdkCost,
            String errorCode) {
        Context context = QyContext.k();

        // Sampling runs before the source-type check, so unsampled plays are rejected without
        // reading player statistics.
        if (!PerformancePingbackUtils.hitSample(context)) {
            return;
        }
        if (!PerformancePingbackUtils.hitFromType(context, playerInfo)) {
            return;
        }
        // A configured error prefix takes priority and returns right after sending, so one play
        // produces at most one report from the first two cases.
        if (hitErrorCode(context, errorCode)) {
            PerformancePingbackUtils.sendPlayFailPingback(
                    playerInfo,
                    isMovieStarted,
                    sdkPlayOnTime,
                    sdkEndPlayTime,
                    "" + sdkCost,
                    errorCode,
                    PerformancePingbackUtils.SEND_PERIOD_TYPE_END_PLAY);
            return;
        }
        // The two normal codes with no movie start mean the play ended before the first frame; it
        // is reported only if the play lasted longer than the stored threshold.
        if (!isMovieStarted && (PLAY_SUCCEED_CODE_1.equals(errorCode) ||
                                PLAY_SUCCEED_CODE_2.equals(errorCode))) {
            if (meetOverTimeRequirement(context, sdkEndPlayTime - sdkPlayOnTime)) {
                PerformancePingbackUtils.sendPlayFailPingback(
                        playerInfo,
                        isMovieStarted,
                        sdkPlayOnTime,
                        sdkEndPlayTime,
                        "" + sdkCost,
                        errorCode,
                        PerformancePingbackUtils.SEND_PERIOD_TYPE_END_PLAY);
                return;
            }
        }

        // Reached when neither earlier case returned; a movie-start time of zero means
        // onMovieStart was not called since the last begin.
        if (isMovieStarted && mMovieStartTime > 0) {
            float movieStartTimeThreshold = PlayerSwitchHelper.getMovieStartTimeThreshold();
            // The threshold is a float in seconds: 2.5 means a movie start more than 2500 ms after
            // begin is reported, with the movie-start time as the end time and the SDK cost marked
            // unknown.
            if (mMovieStartTime - mBeginTime > movieStartTimeThreshold * 1000) {
                PerformancePingbackUtils.sendPlayFailPingback(
                        playerInfo,
                        isMovieStarted,
                        sdkPlayOnTime,
                        mMovieStartTime,
                        PerformancePingbackUtils.VALUE_UNKNOWN,
                        "",
                        PerformancePingbackUtils.SEND_PERIOD_TYPE_MOVIE_START);
            }
        }
    }

    public void onBeginPlayVideo() {
        mBeginTime = System.currentTimeMillis();
        mMovieStartTime = 0L;
        // A stored custom network error survives a new begin, so an error recorded between plays
        // is still reported at the end of the next play.
        if (!currentIsCustomNetworkError()) {
            mErrorCode = "";
        }
    }

    public void onEndPlayVideo(PlayerInfo playerInfo,
                               boolean isMovieStarted,
                               long costInSDK,
                               String errorCode,
                               QYPlayerStatisticsConfig qyPlayerStatisticsConfig) {
        // A begin time of zero means no begin was recorded for this play, so nothing is sent and
        // the leftover state is cleared.
        if (mBeginTime == 0) {
            mMovieStartTime = 0L;
            mErrorCode = "";
            return;
        }
        boolean needUploadVV = (qyPlayerStatisticsConfig != null && qyPlayerStatisticsConfig.isNeedUploadVV());
        if (needUploadVV) {
            // An error from onError wins; the event's own code is used only when com4.p holds for
            // the stored one.
            String errorCodeToSend = com4.p(mErrorCode) ? errorCode : mErrorCode;
            sendPingbackOnEndPlay(
                    playerInfo,
                    isMovieStarted,
                    mBeginTime,
                    System.currentTimeMillis(),
                    costInSDK,
                    errorCodeToSend);
        }
        // The reset runs whether or not a report was sent, so a second end event without a new
        // begin takes the early-return branch above.
        mBeginTime = 0L;
        mMovieStartTime = 0;
        mErrorCode = "";
    }

    public void onError(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public void onMovieStart(OnMovieStartStatisticsEvent event) {
        mMovieStartTime = System.currentTimeMillis();
    }
}
