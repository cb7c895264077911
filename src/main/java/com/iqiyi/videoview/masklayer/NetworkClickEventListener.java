/*
 * Handles clicks on the network mask layer that appears when playback meets a connectivity or
 * mobile-data condition. The continue code 10 hides mask 22, then resumes or restarts playback
 * through continuePlay. In landscape on a mobile connection it also schedules a traffic warning
 * two seconds later. Code 9 hands buying data traffic to PlayerNetworkLayerUtils. Clicks are
 * reported to the inherited eventListener as interaction 22, and lastClickTime debounces repeated
 * continue clicks.
 */
package com.iqiyi.videoview.masklayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.masklayer.util.PlayerNetworkLayerUtils;

import logging.DebugLog;
import app.player.setup.DownloadController;
import passport.util.DeviceUtils2;
import pingback.params.PingbackParams;
import app.player.presenter.PlaybackFlagHolder;
import app.player4.PlayerConfig;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import logging.Logger2;
import app.player11.RequestParamFactory;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.context.QyContext;

public class NetworkClickEventListener extends MaskLayerBasicClickEventListener {
    /**
     * Read once from the player at construction. When it is null, onContinuePlayClick treats the
     * screen as landscape and the delayed warning never shows.
     */
    private PlayerConfig interactController;
    /**
     * Time in milliseconds of the last accepted continue click; it starts at 0, so the first click
     * always passes.
     */
    private long lastClickTime;
    private static String tag = "MaskLayerNetworkClickEventListener";

    public NetworkClickEventListener(Context context, PlayerController player, PlayerInteractCallback interactCallback) {
        super(context, player, interactCallback);
        interactController = player.getPlayerConfig();
    }

    /**
     * Requires an active kernel, then prefers the player's existing PlayData. Only when that is
     * null does it build one from the current info, with statistics rebuilt from the current
     * values and no fromType or play time set.
     */
    private void playWithCurrentInfo() {
        if (!DownloadController.getInstance().isPlayCoreActive()
                && !DownloadController.getInstance().isSystemKernelActive()) {
            return;
        }

        PlayerInfo currentPlayInfo = player.getCurrentPlayerInfo();

        // When neither source exists there is nothing to replay. If PlayData is null,
        // currentPlayInfo must be non-null past this check.
        if (currentPlayInfo == null && player.getPlayData() == null) {
            return;
        }

        PlayData playData = player.getPlayData();
        if (playData == null) {
            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
            PlayerExtraInfo playerExtraInfo = currentPlayInfo.getExtraInfo();
            PlayerStatistics playerStatistics = currentPlayInfo.getStatistics();
            if (playerStatistics != null) {
                playerStatistics = new PlayerStatistics.Builder().copyFrom(playerStatistics).build();
            } else {
                playerStatistics = new PlayerStatistics.Builder().build();
            }

            builder.setAlbumId(PlayerInfoUtils.getAlbumId(currentPlayInfo))
                    .setTvId(PlayerInfoUtils.getTvId(currentPlayInfo))
                    .setCtype(PlayerInfoUtils.getCtype(currentPlayInfo))
                    .setPlayAddress(playerExtraInfo == null ? "" : playerExtraInfo.getPlayAddress())
                    .setPlayAddressType(playerExtraInfo == null ? 0 : playerExtraInfo.getPlayAddressType())
                    .setPlayerStatistics(playerStatistics)
                    .setCupidSource(playerExtraInfo == null ? 0 : playerExtraInfo.getCupidSource())
                    .setUrlExtend(PlayerInfoUtils.isSegmentVideo(currentPlayInfo) ? "cut_video=1" : "");

            playData = builder.build();
        }

        player.playWithData(playData, null);
    }

    /**
     * Debounce example: a click accepted at 5000 ms makes one at 5600 ms return early (600 < 1000)
     * without updating lastClickTime, so a click at 6200 ms (1200 since 5000) is accepted.
     */
    private void continuePlay(boolean is3G) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        BaseState state = (BaseState) player.getCurrentState();

        DebugLog.log("qiyippsplay", "3G/wifi", "点击重试  is3G = ", is3G);
        // Logs to file when on mobile data with the player prepared or later, or whenever the
        // player is stopped or later, whatever the network.
        if ((is3G && state.isOnOrAfterPrepared()) || state.isOnOrAfterStopped()) {
            PlayerNetworkLayerUtils.mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is now playing in not wifi state !");
        }

        // Downloaded videos start directly with source subtype 0 and skip both the resume and the
        // rebuild paths below.
        if (PlayerInfoUtils.isDownLoadVideo(player.getCurrentPlayerInfo())) {
            PingbackParams pingbackParams = new PingbackParams().setSourceSubtype(0);
            player.start(pingbackParams);
            Logger2.log(tag, "continueToPlay, don't check download");
            return;
        }
        // A paused player resumes with a user request. Any other state replays through
        // playWithCurrentInfo.
        if (state.isOnPaused()) {
            player.resume(RequestParamFactory.createUserRequest("continueToPlay"));
        } else {
            playWithCurrentInfo();
        }
    }

    /**
     * Returns -1 when there is no player; the value is passed along to processNetworkBuyFlux.
     */
    private int getMaskLayerType() {
        return player != null ? player.getPlayerType() : -1;
    }

    /**
     * Nothing happens without a Wi-Fi or mobile connection. The mobile-tip log entry is written
     * only when Wi-Fi is absent. The flag passed to continuePlay is the mobile-connected state,
     * which can be true while Wi-Fi is also up.
     */
    private void onContinuePlayClick() {
        if (DeviceUtils2.isWifiConnected(QyContext.getAppContext()) || DeviceUtils2.isMobileConnected(QyContext.getAppContext())) {
            if (!DeviceUtils2.isWifiConnected(QyContext.getAppContext())) {
                PlayerNetworkLayerUtils.mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now ,and User has clicked continue to play !");
            }
            PingbackReporter.reportLltxClick(player.getPlayerType());
            if (player != null)
                player.hideMaskLayer(22);

            continuePlay(DeviceUtils2.isMobileConnected(QyContext.getAppContext()));

            boolean isLand = interactController != null ? interactController.isLandscape() : true;

            if (isLand) {
                scheduleDelayedResume();
            }
        }
    }

    /**
     * The handler runs on the activity's main looper, and the task is posted only while mobile
     * data is connected. isShowTip is rechecked when the task runs 2000 ms later, so a tip setting
     * changed in the meantime still applies.
     */
    private void scheduleDelayedResume() {

        if (activity == null) return;

        Handler handler = new Handler(activity.getMainLooper());
        if (DeviceUtils2.isMobileConnected(QyContext.getAppContext())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player != null && interactController != null && interactController.isShowTip()) {
                        player.showTrafficWarning();
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
    }

    private void onCloseEvent() {

    }

    /**
     * 记录网络弹层已显示的设置
     */
    public void saveNetworkLayerShown() {
        // Stores the shown flag together with the current time in milliseconds.
        PlayerCommonParameterHelper.saveNetLayerShowSettings(true, System.currentTimeMillis());
    }

    /**
     * With an eventListener the click is reported as progress 22. Without one, close code 1 is
     * turned into a back-key press on the activity. Dispatch below runs in both cases, so code 1
     * also reaches onCloseClick.
     */
    @Override
    public void onClickEvent(int eventType) {
        if (eventListener != null) {
            eventListener.onInteractProgress(22, eventType);
        } else if (activity != null && eventType == 1) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

        switch (eventType) {
            case 1:
                onCloseClick();
                break;
            case 10:
                onContinuePlayClick();
                break;
            case 8:
                onCloseEvent();
                break;
            case 9:
                // 参数为空的购买流量
                PlayerNetworkLayerUtils.processNetworkBuyFlux(null, getMaskLayerType());
                break;
            default:
                break;
        }
    }

    /**
     * Code 10 goes through onClickEvent, so it is reported and continues playback before the
     * "swtichBtnStatus" flag is checked. A true flag records the layer as shown and enables
     * PlaybackFlagHolder. Code 9 here passes its bundle and, unlike onClickEvent, reports no
     * progress.
     */
    @Override
    public void onClickEventWithParam(int eventType, Bundle param) {
        switch (eventType) {
            case 10: {
                onClickEvent(eventType);
                if (param != null && param.getBoolean("swtichBtnStatus", false)) {
                    saveNetworkLayerShown();
                    PlaybackFlagHolder.getInstance().setEnabled(true);
                }
                break;
            }
            case 9: {
                PlayerNetworkLayerUtils.processNetworkBuyFlux(param, getMaskLayerType());
                break;
            }
            default:
                break;
        }

    }
}
