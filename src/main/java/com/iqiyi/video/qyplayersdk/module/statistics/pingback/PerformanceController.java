/*
 * Collects start-of-play, movie-start, end-of-play, ad-state and error notifications and forwards
 * them to two controllers: one that decides whether a finished or failed play should be reported,
 * and one that reports slow starts. notifyStatisticsEvent is the single entry point for typed
 * events, and onError is the entry point for errors. Each controller keeps its own per-play
 * timestamps, so a begin event must reach this instance before the matching movie-start and end
 * events for any report to be considered. When PlayerSwitchHelper asks for it, end of play also
 * passes the player version and player log text, in chunks, to aux.c.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.velreren.baselib.utils.com4;

import n.c.a.a.a.aux;

import org.teldetix.video.data.com7;

public class PerformanceController implements IStatisticsEventObserver {
    /**
     * Both controllers are created with this observer and kept for its lifetime, so their per-play
     * state carries from one event to the next.
     */
    private PlayFailCustomPingbackController mPlayFailCustomPingbackController = new PlayFailCustomPingbackController();
    private StartTimePingbackController mStartTimePingbackController = new StartTimePingbackController();

    private void onBeginPlayVideo(BeginPlayVideoStatisticsEvent event) {
        mPlayFailCustomPingbackController.onBeginPlayVideo();
        mStartTimePingbackController.onBeginPlayVideo(event);
    }

    private void onEndPlayVideo(
            PlayerInfo playerInfo,
            boolean isMovieStarted,
            long costInSDK,
            String errorCode,
            QYPlayerStatisticsConfig qyPlayerStatisticsConfig) {
        mPlayFailCustomPingbackController.onEndPlayVideo(
                playerInfo,
                isMovieStarted,
                costInSDK,
                errorCode,
                qyPlayerStatisticsConfig);
        mStartTimePingbackController.onEndPlayVideo(playerInfo, isMovieStarted);
        // The version and log output is controlled only by this switch and runs after both
        // controllers have handled the end of play, whether or not either sent anything.
        if (PlayerSwitchHelper.needSendXlogOnEndPlay()) {
            writeXlogOnEndPlay();
        }
    }

    private void onMovieStart(OnMovieStartStatisticsEvent event) {
        mStartTimePingbackController.onMovieStart(event);
        mPlayFailCustomPingbackController.onMovieStart(event);
    }

    private void writeXlogOnEndPlay() {
        String tag = "PLAY-XLOG";
        aux.c("PLAYER_PUMA", tag, "===XLog Begin===\n");
        aux.c("PLAYER_PUMA", tag, "PumaVersion:" + PumaPlayerDecorator.getMctoPlayerVersion());
        aux.c("PLAYER_PUMA", tag, "\n-------------puma log------------\n");
        writeXlogOnEndPlay(PumaPlayerDecorator.getMctoPlayerLog(), "PUMA_LOG");
        aux.c("PLAYER_PUMA", tag, "\n===XLog End===\n");
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        int eventType = event.getStatisticsEventType();
        // Event types are matched by their numeric codes, and any other code is ignored; only the
        // 1300 branch checks the event's class before casting it.
        switch (eventType) {
            case 200:
                onBeginPlayVideo((BeginPlayVideoStatisticsEvent) event);
                break;
            case 2300:
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                onEndPlayVideo(
                        endPlayVideoStatisticsEvent.getPlayerInfo(),
                        endPlayVideoStatisticsEvent.isMovieStarted(),
                        endPlayVideoStatisticsEvent.getSdkCostMillions(),
                        endPlayVideoStatisticsEvent.getErrorCode(),
                        endPlayVideoStatisticsEvent.getQYPlayerStatisticsConfig());
                break;
            case 800:
                onMovieStart((OnMovieStartStatisticsEvent) event);
                break;
            case 1300:
                // Ad-state events are forwarded only to the start-time controller, which uses them
                // to skip the current play.
                if (event instanceof OnAdStateChangeStatisticsEvent) {
                    OnAdStateChangeStatisticsEvent onAdStateChangeStatisticsEvent = (OnAdStateChangeStatisticsEvent) event;
                    mStartTimePingbackController.onAdStateChange(onAdStateChangeStatisticsEvent);
                }
                break;
        }
    }

    public void onError(com7 errorInfo) {
        // A null error is dropped; otherwise its f() value is stored by the fail controller and
        // replaces the end-of-play error code when that play ends.
        if (errorInfo == null) {
            return;
        }
        mPlayFailCustomPingbackController.onError(errorInfo.f());
    }

    public void onCatonPingback(long durationFromStarting) {

    }

    /**
     * Splits the text on newlines and passes it to aux.c in blocks of up to 50 lines, with a
     * line-count header before and an end marker after; it returns early, with no header, when
     * com4.p rejects the text or the split array is rejected.
     */
    private void writeXlogOnEndPlay(String logs, String tag) {
        if (com4.p(logs)) {
            return;
        }
        String[] array = logs.split("\n");
        if (com.velreren.baselib.utils.aux.e(array)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        aux.c("PLAYER_PUMA", tag, "XLog Begin lines:[" + array.length + "]\n");
        for (String s : array) {
            sb.append(s);
            sb.append("\n");
            count++;
            // For example, 120 lines produce blocks of 50 and 50 inside the loop, and the
            // remaining 20 are flushed by the check after the loop.
            if (count == 50) {
                aux.c("PLAYER_PUMA", tag, sb.toString());
                sb.delete(0, sb.length());
                count = 0;
            }
        }
        if (sb.length() > 0) {
            aux.c("PLAYER_PUMA", tag, sb.toString());
        }
        aux.c("PLAYER_PUMA", tag, "XLog End\n");
    }
}
