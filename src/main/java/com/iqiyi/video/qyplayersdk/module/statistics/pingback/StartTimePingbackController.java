/*
 * Measures the time from begin-play to movie start and, when it exceeds a configured threshold,
 * sends one report at movie start. A begin event stores its time and request, and the next
 * movie-start event is paired with it only if the request and the player info identify the same
 * video and no ad of type 0 was seen in between. Every path through onMovieStart, and every end of
 * play, clears the stored pair, so each begin can produce at most one report.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

import org.teldetix.video.mode.PlayData;
import org.velreren.context.QyContext;

public class StartTimePingbackController {
    private long mBeginTime = 0L;
    private long mOnMovieStartTime = 0L;
    /**
     * Set by an ad of type 0 and cleared at begin, so an ad state change only counts when it
     * arrives after the begin of the same play.
     */
    private boolean mSkipThisVvBecauseOfAD = false;
    private BeginPlayVideoStatisticsEvent mBeginPlayVideoEvent;
    private OnMovieStartStatisticsEvent mOnMovieStartEvent;

    public void onAdStateChange(OnAdStateChangeStatisticsEvent event) {
        if (event != null && event.getAdState() != null &&
            event.getAdState().getAdType() == 0) {
            mSkipThisVvBecauseOfAD = true;
        }
    }

    public void onBeginPlayVideo(BeginPlayVideoStatisticsEvent event) {
        mBeginTime = System.currentTimeMillis();
        mBeginPlayVideoEvent = event;
        // Resetting the skip flag here stops an ad from the previous play from suppressing this
        // one.
        mSkipThisVvBecauseOfAD = false;
    }

    /**
     * Only clears the stored pair, so a movie start that arrives after end of play finds no begin
     * and sends nothing.
     */
    public void onEndPlayVideo(PlayerInfo playerInfo, boolean isMovieStarted) {
        resetEvent();
    }

    public void onMovieStart(OnMovieStartStatisticsEvent event) {
        mOnMovieStartEvent = event;
        mOnMovieStartTime = System.currentTimeMillis();
        // The movie-start time is saved before the checks, but the reset clears only the begin
        // side, so a skipped play never sends.
        if (mSkipThisVvBecauseOfAD) {
            resetEvent();
            return;
        }
        if (!isEventMatch()) {
            resetEvent();
            return;
        }
        checkAndSendPingbackOnMovieStartIfCan(
                mBeginTime,
                mOnMovieStartTime,
                mBeginPlayVideoEvent,
                mOnMovieStartEvent);
        resetEvent();
    }

    private void checkAndSendPingbackOnMovieStartIfCan(
            long sdkPlayOnTime,
            long sdkOnMovieStartTime,
            BeginPlayVideoStatisticsEvent beginPlayVideoStatisticsEvent,
            OnMovieStartStatisticsEvent onMovieStartStatisticsEvent) {
        // A request with no play data never sends; a request with play data but no statistics is
        // treated as needing upload.
        if (!needUploadVV(beginPlayVideoStatisticsEvent.getPlayData())) {
            return;
        }
        Context context = QyContext.k();
        if (!PerformancePingbackUtils.hitSample(context)) {
            return;
        }
        if (!PerformancePingbackUtils.hitFromType(
                context, onMovieStartStatisticsEvent.getPlayerInfo())) {
            return;
        }
        // For example, begin at 10000 ms and movie start at 13200 ms give 3200 ms, which is sent
        // only if the float threshold in seconds is below 3.2.
        long costInSdk = sdkOnMovieStartTime - sdkPlayOnTime;
        if (!meetTimeRequirement(costInSdk)) {
            return;
        }
        PerformancePingbackUtils.sendPlayFailPingback(
                onMovieStartStatisticsEvent.getPlayerInfo(),
                true,
                sdkPlayOnTime,
                sdkOnMovieStartTime,
                PerformancePingbackUtils.VALUE_UNKNOWN,
                "",
                PerformancePingbackUtils.SEND_PERIOD_TYPE_MOVIE_START);
    }

    /**
     * mBeginTime is zero after any reset, so a movie-start event with no fresh begin always fails
     * this check.
     */
    private boolean isEventMatch() {
        return mBeginTime > 0 && mBeginPlayVideoEvent != null && mOnMovieStartEvent != null &&
               PerformancePingbackUtils.isMatch(mBeginPlayVideoEvent.getPlayData(),
                                                mOnMovieStartEvent.getPlayerInfo());
    }

    private boolean meetTimeRequirement(long costInSdk) {
        float movieStartTimeThreshold = PlayerSwitchHelper.getMovieStartTimeThreshold();
        return costInSdk > movieStartTimeThreshold * 1000;
    }

    /**
     * A null statistics object allows upload, while a null play data blocks it.
     */
    private boolean needUploadVV(PlayData playData) {
        if (playData == null) {
            return false;
        }
        PlayerStatistics playerStatistics = playData.getPlayerStatistics();
        return playerStatistics == null || playerStatistics.isNeedUploadVV();
    }

    /**
     * The movie-start time is not cleared here; it is overwritten on the next movie start before
     * being read.
     */
    private void resetEvent() {
        mBeginTime = 0L;
        mBeginPlayVideoEvent = null;
        mOnMovieStartEvent = null;
        mSkipThisVvBecauseOfAD = false;
    }
}
