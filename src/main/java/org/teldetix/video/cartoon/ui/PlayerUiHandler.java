/*
 * Routes player UI work for one player id onto the main thread. Callers post numbered messages or
 * call helper methods, and handleMessage forwards each message to the attached panel, sometimes
 * through the lock-screen focus guard. A static map keeps one handler per id, and the panel and
 * playback callback are attached afterwards through setPanel and setPlayerCallback; until then
 * most methods do nothing or return a fallback. Playback requests go to the callback, or to the
 * DLNA controller when the id's play data center reports looping, and some actions also send
 * pingbacks. Panel calls that only certain controller types have are chosen by instanceof checks.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.player.panel.PortCartoonPlayerViewController;
import player.control.PlayerControl;
import app.player.util.FenleNexFactory;
import app.player.presenter.RequestParam;
import app.player.episode.EduV2PlayerViewController;
import app.player.setup.DownloadController;

import app.util6.AppUtil;
import app.util6.TextHelper;
import app.playback.PlayerStatisticsHelper;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.condition.EpisodeListHelper;
import logging.PlayerLog;

import ad.view.PadPlayerViewController;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.cartoon.qimo.MQimoService;

import dlna.DlnaPlayBusiness;
import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.activity.PortPlayerActivity;

/**
 * 管理播放器UI相关消息
 */
public class PlayerUiHandler extends Handler {
    /**
     * Stays 0 for the handler the holder builds on its own, because only getInstance assigns it.
     */
    private int playerId;
    /**
     * Null until setPanel runs and again after releaseInstance; most panel calls guard against
     * that directly or through instanceof, which is false for null.
     */
    private PlayerUiAdapter panel;
    /**
     * Target for pause, seek, speed and play requests; when null, those methods return early or
     * return their fallback value.
     */
    private PlayerControl playerCallback;
    /**
     * A plain static HashMap with no locking; an entry lives until releaseInstance removes it.
     */
    private static Map<Integer, PlayerUiHandler> instances = new HashMap<>();

    /**
     * Returns one handler per player id and caches it in instances. Every call loads that id's
     * cached handler into the holder; when it is null, a fresh handler is created and stored.
     */
    public static PlayerUiHandler getInstance(final int playerId) {
        // Each instance keeps the id it was created for. onBackClick, handleMessage and
        // startPlayback all use that value.
        InstanceHolder.setInstance(instances.get(playerId));
        // The holder is a single static slot, not per-id storage, so its value only belongs to
        // this id between the assignment above and the return; a call for another id overwrites
        // it.
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new PlayerUiHandler());
            InstanceHolder.getInstance().playerId = playerId;
            instances.put(playerId, InstanceHolder.getInstance());
        }
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        /**
         * Built when the holder class first loads and never put into instances; the setInstance
         * call at the start of getInstance replaces it before it is used.
         */
        private static PlayerUiHandler instance = new PlayerUiHandler();

        static PlayerUiHandler getInstance() {
            return instance;
        }

        static void setInstance(PlayerUiHandler instance) {
            InstanceHolder.instance = instance;
        }
    }

    /**
     * Replaces the panel without calling anything on the old one, so messages still queued reach
     * the new panel.
     */
    public void setPanel(PlayerUiAdapter panel) {
        this.panel = panel;
    }

    public void setPlayerCallback(PlayerControl playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * 立即发送刷新消息
     */
    public void sendRefreshMessage(final int orientation) {
        // A zero delay takes the sendMessage branch, so the refresh still runs later from the main
        // looper, not inline.
        sendRefreshDelayed(orientation, 0L);
    }

    public void sendRefreshDelayed(final int orientation, long delay) {
        // Only arg1 carries data; case 83 passes arg1 and arg2, which stays 0, to onSizeChanged,
        // and only for PortCartoonPlayerViewController panels.
        Message message = obtainMessage(83);
        message.arg1 = orientation;
        // Negative delays also take the immediate branch.
        if (delay > 0) {
            sendMessageDelayed(message, delay);
        } else {
            sendMessage(message);
        }
    }

    /**
     * 通知面板显示消息
     */
    public void dispatchPanelMessage(boolean msg, PanelMsgUIMgr.UIMessageType fromPanel) {
        if (panel != null) {
            panel.onUiMessage(msg, fromPanel);
        }
    }

    /**
     * 发送尺寸变化消息
     */
    public void sendPanelUpdate(int forScaleValue, int movePlayer) {
        // Handled by case 80, where only the EduV2 and Pad controllers act; other panel types
        // ignore it.
        Message message = new Message();
        message.arg1 = forScaleValue;
        message.arg2 = movePlayer;
        message.what = 80;
        sendMessage(message);
    }

    /**
     * 更新画中画操作状态
     */
    public void setPanelInteractive(boolean flag) {
        // The Cartoon controller gets flag as is while the other three get its negation, so one
        // call gives them opposite values; any other panel type, or no panel, is ignored.
        if (panel instanceof CartoonPlayerViewController) {
            ((CartoonPlayerViewController) panel).updatePipActions(flag);
        } else if (panel instanceof PadPlayerViewController) {
            ((PadPlayerViewController) panel).updatePipActions(!flag);
        } else if (panel instanceof EduV2PlayerViewController) {
            ((EduV2PlayerViewController) panel).updatePipPlayState(!flag);
        } else if (panel instanceof PortCartoonPlayerViewController) {
            ((PortCartoonPlayerViewController) panel).updatePipActions(!flag);
        }
    }

    /**
     * 设置视频播放速率
     */
    public void setVideoSpeed(int speed) {
        // Dropped silently when no callback is attached.
        if (playerCallback != null) {
            playerCallback.changeVideoSpeed(speed);
        }
    }

    /**
     * 设置清晰度
     */
    public void setFenleNex(FenleNex rate) {
        // A null rate is ignored as well as a missing callback.
        if (rate != null && playerCallback != null) {
            playerCallback.setFenleNex(rate);
        }
    }

    public int getPlayerStatus(PlayerInfo videoInfo) {
        // Returns 0 when no callback is attached; otherwise the result of addToLocalCache is
        // passed through unchanged.
        return playerCallback == null ? 0 : playerCallback.addToLocalCache(videoInfo);
    }

    public int getPanelState() {
        // -2 is returned only when no panel is attached.
        return panel != null ? panel.getDefaultStatus() : -2;
    }

    public boolean pausePlayback(boolean playStatus, int id, boolean flag) {
        boolean succ = false;
        if (playerCallback == null) {
            return succ;
        }
        // The step-based rate is always built first, then replaced for ids 5 and 1; for example id
        // 5 ends with createRateWithFive, while id 3 keeps createRateWithStep(3).
        RequestParam fenleNex = FenleNexFactory.createRateWithStep(id);
        if (id == 5) {
            fenleNex = FenleNexFactory.createRateWithFive();
        } else if (id == 1) {
            fenleNex = FenleNexFactory.createDefaultRate();
        }

        // When playStatus is true, any pending message 1 is cancelled. When it is false and the
        // panel is not showing, message 1 is scheduled 5000 ms out through sendDelayedMessage,
        // which may still drop it.
        if (playStatus) {
            removeMessages(1);
        } else {
            if (panel != null && !panel.isPanelShowing()) {
                // 5秒后自动隐藏面板
                if (panel instanceof PadPlayerViewController) {
                    if (!((PadPlayerViewController) panel).isAudioBarShowing()) {
                        sendDelayedMessage(1, 5000);
                    }
                } else {
                    sendDelayedMessage(1, 5000);
                }
            }
        }
        // The message scheduling above runs whether or not pauseOrStart succeeds; the returned
        // value is the callback's.
        succ = playerCallback.pauseOrStart(playStatus, fenleNex);
        return succ;
    }

    public void onPanelHide() {
        if (panel != null) {
            // onClear is the only action; no queued message is removed here, unlike in
            // clearPendingMessages.
            panel.onClear();
        }
    }

    public void clearPendingMessages() {
        // Only codes 1 and 17 to 21 are cancelled; other queued codes, such as 22 to 25, still
        // run.
        removeMessages(1);
        removeMessages(17);
        removeMessages(18);
        removeMessages(19);
        removeMessages(20);
        removeMessages(21);
    }

    /**
     * Any delay other than 5000 ms is always posted. At exactly 5000 ms nothing is posted for a
     * BriefPlayerViewController panel. For msgType 1 it is also dropped for
     * CartoonPlayerViewController2 and for any non-null panel whose isEnabled is true. Example:
     * msgType 1 at 5000 ms with an enabled Pad panel posts nothing, while msgType 17 at 5000 ms
     * with the same panel is posted.
     */
    public void sendDelayedMessage(int msgType, long delay) {
        // 部分面板不发送5秒自动隐藏消息
        if ((!(panel instanceof BriefPlayerViewController)
                && (!(panel instanceof CartoonPlayerViewController2) || msgType != 1) || delay != 5000L)
                && (msgType != 1 || delay != 5000L || panel == null || !panel.isEnabled())) {
            sendEmptyMessageDelayed(msgType, delay);
        }
    }

    public boolean checkPanelMessage(PanelMsgUIMgr.UIMessageType fromPanel) {
        // False without a panel; otherwise the panel's shouldShowTips decides.
        return panel != null && panel.shouldShowTips(fromPanel);
    }

    /**
     * Drops the cached handler for this id and clears its panel and callback, so messages it still
     * receives hit the null checks and do nothing. The holder is left as it is.
     */
    public void releaseInstance(int playerId) {
        // With the entry gone, the next getInstance for this id builds a new handler; this object
        // still serves anyone holding it, and its queued messages are not removed.
        PlayerUiHandler handler = instances.remove(playerId);
        if (handler != null) {
            handler.panel = null;
            handler.playerCallback = null;
        }
    }

    public void onBackClick(int playFrom, Activity activity) {
        if (activity == null) {
            return;
        }

        // With playFrom 1 while looping, the Qimo session is exited before going back, unless no
        // device is current or the current device is a dongle type.
        if (playFrom == 1 && PlayDataCenter.getInstance(playerId).isLooping()) {
            MQimoService.DeviceDesc currentDeviceDesc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
            if (currentDeviceDesc != null && !MQimoService.isDongleType(currentDeviceDesc.type)) {
                PlayerDlnaController.getInstance(playerId).exitQimoPlay();
            }
        }

        // When the UI config's from type is 1 or 2, or the panel's type-specific check passes,
        // panel.onDestroyView handles the click and no back press is issued; only otherwise does
        // the activity go back.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 1
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
            panel.onDestroyView();
        } else if (panel instanceof CartoonPlayerViewController && ((CartoonPlayerViewController) panel).shouldShowReward()) {
            panel.onDestroyView();
        } else if (panel instanceof PadPlayerViewController && ((PadPlayerViewController) panel).canShowDetainment()) {
            panel.onDestroyView();
        } else if (panel instanceof EduV2PlayerViewController && ((EduV2PlayerViewController) panel).canShowStarReward()) {
            panel.onDestroyView();
        } else if (panel instanceof PortCartoonPlayerViewController && ((PortCartoonPlayerViewController) panel).isMainPanelActive()) {
            panel.onDestroyView();
        } else {
            // redirectIfNeeded runs on the calling thread. The back press is posted through
            // runOnUiThread, which runs at once when already on the UI thread.
            AppUtil.redirectIfNeeded(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // PortPlayerActivity gets superOnBackPressed instead of onBackPressed; every
                    // other activity gets onBackPressed.
                    if (activity instanceof PortPlayerActivity) {
                        ((PortPlayerActivity) activity).superOnBackPressed();
                    } else {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main looper. Each code calls one panel or callback method; early returns and
     * breaks act alike, since nothing follows the switch. Code 19 and unlisted codes do nothing.
     */
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 1:
                // Ignored for PortCartoonPlayerViewController panels. When posted by
                // sendDelayedMessage both args are 0, so the panel receives onSizeChanged(0, 0)
                // and then onPlayStateChanged(false).
                if (panel == null || panel instanceof PortCartoonPlayerViewController) {
                    return;
                }
                PlayerLog.info("UIRefreshHandler", "msg.arg1 = " + message.arg1);
                panel.onSizeChanged(message.arg1, message.arg2);
                panel.onPlayStateChanged(false);
                break;
            case 32:
                if (panel != null) {
                    panel.onTipShow(false, message.arg1, message.arg2, null);
                }
                break;
            // These six codes share one path, and what is forwarded so the panel can tell them
            // apart.
            case 42:
            case 43:
            case 47:
            case 49:
            case 66:
            case 69:
                if (panel != null) {
                    panel.onProgressUpdate(what, message.arg1, message.arg2);
                }
                break;
            case 83:
                // Only PortCartoonPlayerViewController panels react; arg1 is the orientation given
                // to sendRefreshDelayed.
                if (panel instanceof PortCartoonPlayerViewController) {
                    panel.onSizeChanged(message.arg1, message.arg2);
                }
                break;
            case 553:
                if (panel != null) {
                    panel.onVideoSizeChanged(message.arg1, message.arg2);
                }
                break;
            case 34:
                // A non-null obj must be a Qimo for the cast; a null obj is skipped.
                if (message.obj != null && panel != null) {
                    panel.onQimoVideoChanged((Qimo) message.obj);
                }
                break;
            case 35:
                if (panel != null) {
                    panel.onSeekProgress(message.arg1, message.arg2);
                }
                break;
            case 37:
                if (panel != null) {
                    // arg1 equal to 1 passes true; any other value, including 0, passes false.
                    panel.onPauseChanged(message.arg1 == 1);
                }
                break;
            case 38:
                if (panel != null) {
                    // obj is read with TextHelper.toBoolean, using false as the fallback.
                    panel.onFullscreenChanged(TextHelper.toBoolean(message.obj, false));
                }
                break;
            case 80:
                if (panel instanceof EduV2PlayerViewController) {
                    ((EduV2PlayerViewController) panel).onLayoutChanged(message.arg1, message.arg2);
                } else if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).onSizeChanged(message.arg1, message.arg2);
                }
                break;
            case 81:
                if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).setPlayerProgress(message.arg1);
                }
                break;
            case 17:
                if (panel == null) {
                    return;
                } else {
                    panel.onLoadingStart();
                }
                break;
            case 18:
                if (panel == null) {
                    return;
                } else {
                    panel.onLoadingEnd();
                }
                break;
            case 19:
                break;
            case 20:
                if (playerCallback == null) {
                    return;
                } else {
                    // 设置时间轴播放时间
                    if (!PlayDataCenter.getInstance(playerId).isLooping()) {
                        playerCallback.seekToPosition(2, message.arg1);
                    } else {
                        PlayerDlnaController.getInstance(playerId).seekDlnaTo(message.arg1);
                    }
                }
                break;
            case 22:
                // Codes 22 and 23 do nothing when the coordinator says playback may not go on
                // after a pause. Code 22 uses the focus guard only when obj is Boolean.TRUE; code
                // 23 always uses it.
                if (!LockScreenPlaybackCoordinator.canPlayAfterPause(playerId) || panel == null) {
                    return;
                } else {
                    if (Boolean.TRUE.equals(message.obj)) {
                        LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> panel.onNetworkChanged(false));
                    } else {
                        panel.onNetworkChanged(false);
                    }
                }
                break;
            case 23:
                if (!LockScreenPlaybackCoordinator.canPlayAfterPause(playerId) || panel == null) {
                    return;
                }
                LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> panel.onBack());
                break;
            case 24:
                if (panel == null) {
                    return;
                } else {
                    panel.onResolutionChanged(message.arg1, message.arg2);
                }
                break;
            case 25:
                if (panel == null) {
                    return;
                } else {
                    panel.onTipShow(true, message.arg1, message.arg2, message.obj);
                }
                break;
            case 40:
                if (panel == null) {
                    return;
                } else {
                    // As in case 22, only an obj of Boolean.TRUE goes through the focus guard;
                    // null or false calls the panel directly.
                    if (Boolean.TRUE.equals(message.obj)) {
                        LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> panel.getAudioTrack(message.arg1, message.arg2));
                    } else {
                        panel.getAudioTrack(message.arg1, message.arg2);
                    }
                }
                break;
            case 41:
                // Each controller type has its own refresh method; other panel types and null are
                // ignored, as in cases 56, 64 and 72.
                if (panel instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) panel).refreshControls();
                } else if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).refreshPlayState();
                } else if (panel instanceof EduV2PlayerViewController) {
                    ((EduV2PlayerViewController) panel).refreshCurrentVideo();
                } else if (panel instanceof PortCartoonPlayerViewController) {
                    ((PortCartoonPlayerViewController) panel).refreshPanels();
                }
                break;
            case 50: {
                // The muted flag is read once and reused for the statistics, so the pause or play
                // label matches what pausePlayback received. Id 5 makes pausePlayback pick
                // createRateWithFive.
                boolean shouldPause = PlaybackState2.getOrCreate(playerId).isMuted();
                LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> pausePlayback(shouldPause, 5, true));
                // Statistics are sent even when pausePlayback returns early for lack of a
                // callback. Story mode reports through InteractStatistics; otherwise a click
                // pingback is sent, plus a babel event with block id dhw_bf_play when babel
                // statics exist for this id.
                if (InteractStatistics.isCurrentStoryMode(playerId)) {
                    InteractStatistics.sendFullPlayControl(shouldPause ? "pause" : "play");
                } else {
                    PingbackSender.sendClick("dhw_player", "", "dhw_bf_play");
                    if (PlayerSessionManager.sharedInstance().getBabelStatics(playerId) != null) {
                        PingbackHelper.sendEventWithRandom(PlayerSessionManager.sharedInstance().getBabelStatics(playerId).setBlockId("dhw_bf_play"));
                    }
                }
                break;
            }
            case 51:
                // Unlike code 50, these pingbacks are only sent when a panel is attached.
                if (panel != null) {
                    panel.onSizeChanged(message.arg1, message.arg2);
                    PingbackSender.sendClick("dhw_player", "", "dhw_bf_bp");
                    if (PlayerSessionManager.sharedInstance().getBabelStatics(playerId) != null) {
                        PingbackHelper.sendEventWithRandom(PlayerSessionManager.sharedInstance().getBabelStatics(playerId).setBlockId("dhw_bf_bp"));
                    }
                }
                break;
            case 52:
                if (panel == null) {
                    return;
                } else {
                    panel.onCreate();
                }
                break;
            case 53:
                if (panel != null) {
                    boolean isLandscape = TextHelper.toBoolean(message.obj, false);
                    panel.onOrientationChanged(isLandscape);
                }
                break;
            case 54:
                if (panel != null) {
                    // Code 54 takes the boolean from obj, while code 55 always passes true; both
                    // also hand obj itself to the panel.
                    panel.onBufferState(TextHelper.toBoolean(message.obj, false), message.arg1, message.arg2, message.obj);
                }
                break;
            case 55:
                if (panel != null) {
                    panel.onBufferState(true, message.arg1, message.arg2, message.obj);
                }
                break;
            case 56:
                if (panel instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) panel).refreshLoginInfo();
                } else if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).refreshRewardState();
                } else if (panel instanceof EduV2PlayerViewController) {
                    ((EduV2PlayerViewController) panel).refreshAfterPlay();
                } else if (panel instanceof PortCartoonPlayerViewController) {
                    ((PortCartoonPlayerViewController) panel).refreshAfterSign();
                }
                break;
            case 64:
                // arg2 is the only value forwarded, whichever controller type handles it.
                if (panel instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) panel).requestPipMode(message.arg2);
                } else if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).enterFloatMode(message.arg2);
                } else if (panel instanceof EduV2PlayerViewController) {
                    ((EduV2PlayerViewController) panel).enterFloatMode(message.arg2);
                } else if (panel instanceof PortCartoonPlayerViewController) {
                    ((PortCartoonPlayerViewController) panel).startPictureInPicture(message.arg2);
                }
                break;
            case 65:
                if (panel != null) {
                    // Any positive arg1 passes true; 0 and negative values pass false.
                    panel.onVisibilityUpdate(message.arg1 > 0);
                }
                break;
            case 67:
                if (panel != null) {
                    panel.setSubPanelVisible(message.obj);
                }
                break;
            case 68:
                if (panel instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) panel).setSelectedType(TextHelper.toBoolean(message.obj, false), message.arg1);
                }
                break;
            case 70:
                if (panel != null) {
                    panel.onHidePanel();
                }
                break;
            case 71:
                if (panel != null) {
                    panel.onReset2();
                }
                break;
            case 72:
                // Both sizes are forwarded unchanged to whichever controller type matches.
                if (panel instanceof CartoonPlayerViewController) {
                    ((CartoonPlayerViewController) panel).updateVideoSize(message.arg1, message.arg2);
                } else if (panel instanceof PadPlayerViewController) {
                    ((PadPlayerViewController) panel).setPlayerSize(message.arg1, message.arg2);
                } else if (panel instanceof EduV2PlayerViewController) {
                    ((EduV2PlayerViewController) panel).setVideoSize(message.arg1, message.arg2);
                } else if (panel instanceof PortCartoonPlayerViewController) {
                    ((PortCartoonPlayerViewController) panel).sendPlayerParam(message.arg1, message.arg2);
                }
                break;
            default:
                break;
        }
    }

    private PlayerUiHandler() {
        // Binding to the main looper puts every handleMessage call on the UI thread, whichever
        // thread sends. The constructor is private, so handlers come only from getInstance or the
        // holder.
        super(Looper.getMainLooper());
    }

    public void togglePlayPause() {
        if (playerCallback == null) {
            return;
        }

        // The player is stopped if either the play core or the system kernel is active, and reset
        // if neither is.
        if (DownloadController.getInstance().isPlayCoreActive() || DownloadController.getInstance().isSystemKernelActive()) {
            playerCallback.stopPlayback();
        } else {
            playerCallback.resetPlayer();
        }
    }

    public void play(PlayData playData) {
        startPlayback(playData, true);
    }

    public void startPlayback(PlayData playData, boolean play) {
        if (playerCallback == null) {
            return;
        }
        // The interact reset uses tvId and runs before the cast check, so it happens for both cast
        // and local playback.
        if (EpisodeListHelper.isInteractData(playerId, playData)) {
            EpisodeListHelper.resetInteract(playerId, playData.getTvId());
        }
        // 投屏时推送到投屏设备播放
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            // ctype and cid are turned into strings by concatenation, and the resolution comes
            // from the static DlnaPlayBusiness.definition.
            Qimo qimo = new Qimo.Builder(playData.getAlbumId(), playData.getTvId()).nFromSource(
                    playData.getPlayerStatistics().getFromType()).build();
            qimo.setCtype("" + playData.getCtype());
            qimo.setVideoName(playData.getTitle());
            qimo.setChannel_id("" + playData.getCid());
            qimo.setResolution(DlnaPlayBusiness.definition);
            PlayerDlnaController.getInstance(playerId).pushQimoVideo(qimo);
        } else {
            // playIfAllowed receives the play flag; play() always passes true.
            playerCallback.playIfAllowed(playData, play);
        }
    }

    public void playWithCallback(PlayData playData) {
        if (playerCallback != null) {
            // Unlike startPlayback, this skips the interact reset and the looping check and hands
            // playData straight to playVideo.
            playerCallback.playVideo(playData);
        }
    }

    public void dismissPanel() {
        if (panel == null) {
            return;
        } else {
            // Calls the panel's onCreateView; nothing happens without a panel.
            panel.onCreateView();
        }
    }

    public void restartPlayback() {
        if (playerCallback != null) {
            // Both a callback and a panel are needed; with either one missing nothing runs.
            // onLoadingEnd runs before endPlayback.
            if (panel != null) {
                panel.onLoadingEnd();
                playerCallback.endPlayback();
            }
        }
    }

    public void playFromDlan(Qimo qimo) {
        if (playerCallback != null && qimo != null) {
            PlayerLog.debug("qiyippsplay", "UIRefreshHandler", "doPlayFromDlan");
            // isResetRc is true when this id has no UI config or when isEduPlayerV2 is false; it
            // feeds setSaveRc below.
            boolean isResetRc = PlayerSessionManager.sharedInstance().getUiConfig(playerId) != null ? !PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() : true;
            // From type is fixed at 30, and the sub type is the result of applyEnglishOffset(1).
            PlayerStatistics statistics = new PlayerStatistics.Builder().fromType(30).fromSubType(PlayerStatisticsHelper.applyEnglishOffset(1)).build();
            // Album, tv and list ids and the play time come from the Qimo; playTime is cast to
            // int, and the rc check policy is set to 2.
            PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(qimo.getAlbum_id())
                    .setTvId(qimo.getTv_id())
                    .setSourceId(qimo.getpListId()).setPlayTime((int) qimo.playTime).setRcCheckPolicy(2).setPlayerStatistics(statistics).setSaveRc(isResetRc).build();
            playerCallback.playVideo(playData);
        }
    }

}
