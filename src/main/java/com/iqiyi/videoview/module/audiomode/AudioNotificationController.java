/*
 * Connects a media-style audio notification to the player. Host lifecycle calls (paused, resumed,
 * started, stopped) are passed on to an AudioModeServiceManager. Notification button presses
 * arrive as action strings through onNotificationAction and are routed to the player controller
 * and view callback, and play, pause, next and collect also send a pingback. Most actions first
 * pass isAudioAllowed, which looks at player flags, player state, background or audio mode,
 * picture-in-picture and the lock screen. The enteredService flag is cleared whenever
 * showOrHideAudioNotification2 unbinds the service.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.util9.AudioFocusHelper;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

import app.pip.PipHelper;

import app.player4.PlayerController;
import app.player4.PlayerMarker;
import app.player4.PlayerViewCallback;

import player.state2.PlayerFlagsRepo;

import player.state.PlayerStatus;

import app.player11.BackgroundAudioUtils;
import app.player11.DeviceSupport;
import app.player11.Logger2;
import app.player11.RequestParamFactory;

import app.sleeptimer.SleepTimerPresenter;

import passport.util.ExceptionLogger;

public class AudioNotificationController {

    private Activity activity;

    private PlayerController playerPresenter;
    private PlayerViewCallback videoPresenter;

    private boolean isBackgroundPlay = false;
    private boolean enteredService = false;
    /**
     * Fetched once in the constructor through getInstance(activity), so every call below goes to
     * that same manager.
     */
    private final AudioModeServiceManager notificationManager;

    public AudioNotificationController(Activity activity, PlayerController playerPresenter, PlayerViewCallback videoPresenter, PlayerMarker playerMarker) {
        this.activity = activity;
        this.playerPresenter = playerPresenter;
        this.videoPresenter = videoPresenter;
        this.notificationManager = AudioModeServiceManager.getInstance(activity);
    }

    /**
     * Tells the sleep timer that playback stopped; the play action calls this before it resumes
     * playback.
     */
    private void resetPlayerState() {
        if (videoPresenter != null) {
            SleepTimerPresenter sleepTimerPresenter = videoPresenter.getSleepTimerPresenter();
            if (sleepTimerPresenter != null) {
                sleepTimerPresenter.onPlayerStop();
            }
        }
    }

    /**
     * The result is passed as the status argument of startAudioMode: 1 while the view callback
     * reports loading, otherwise -1, including when there is no view callback.
     */
    private int getPlaybackState() {
        if (videoPresenter != null && videoPresenter.isLoading()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Sends the current PlayerInfo, the loading status and the live isPlaying value to the
     * manager, so the notification matches the player at the moment of the call.
     */
    private void updateAudioNotification() {
        if (notificationManager == null) {
            return;
        }
        if (playerPresenter == null) {
            return;
        }

        int status = getPlaybackState();
        boolean playing = this.playerPresenter.isPlaying();
        notificationManager.startAudioMode(playerPresenter.getCurrentPlayerInfo(), status, playing, false, false);
    }

    /**
     * Builds the card_control click pingback from the current PlayerInfo; tvId goes under r, qpid
     * and sqpid, and the numeric cid is turned into a string for c1.
     */
    private void sendPingback(String rseat) {
        if (playerPresenter == null) {
            return;
        }
        PlayerInfo currentPlayerInfo   = playerPresenter.getCurrentPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(currentPlayerInfo);
        String tvId    = PlayerInfoUtils.getTvId(currentPlayerInfo);
        String aid     = String.valueOf(PlayerInfoUtils.getCid(currentPlayerInfo));
        HashMap<String, String> params = new HashMap<>(7);
        params.put("t", "20");
        params.put("rpage", "media_card");
        params.put("block", "card_control");
        params.put("rseat", rseat);
        params.put("aid", albumId);
        params.put("c1", aid);
        params.put("r", tvId);
        params.put("qpid", tvId);
        params.put("sqpid", tvId);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Callers must ensure playerPresenter and notificationManager are non-null, as
     * onNotificationAction does; each "_ms" action acts like its plain twin and differs only in
     * the rseat of its pingback.
     */
    private void audionNotificationAction(String action) {
        PlayerStatus playerStatus = playerPresenter.getPlayerStatus();
        switch (action) {
            case "previous":
            case "previous_ms":
                if (isAudioAllowed()) {
                    if (playerStatus.isFullscreen()) {
                    }
                }
                break;
            case "play":
            case "play_ms":
                // Playback resumes through the view callback only outside fullscreen, and only
                // when the notification is visible or the activity is in picture-in-picture.
                if (isAudioAllowed() && !playerStatus.isFullscreen()) {
                    if (notificationManager.isNotificationVisible() || PipHelper.isInPipMode(activity)) {
                        resetPlayerState();
                        if (videoPresenter != null) {
                            videoPresenter.play(RequestParamFactory.createUserRequest("ACTION_PLAY"));
                        }

                        if ("play_ms".equals(action)) {
                            sendPingback("card_play_MS");
                        } else {
                            sendPingback("card_play");
                        }
                    }
                } else if (this.playerPresenter.isPlayBackground() && this.playerPresenter != null) {
                    // This background path marks background play, sets playback state 1 and wakes
                    // the video view before it resumes.
                    resetPlayerState();
                    this.playerPresenter.setPlayBackground(true);
                    notificationManager.setPlaybackState(1);

                    QYVideoView qyVideoView = this.playerPresenter.getQYVideoView();
                    if (qyVideoView != null) {
                        qyVideoView.wakeupIfNeed();
                    } else {
                        // Without a QYVideoView the action stops here, so no resume happens and
                        // none of the state flags below are changed.
                        break;
                    }
                    this.playerPresenter.resume(RequestParamFactory.createUserRequest("background_ACTION_PLAY"));

                    // After the resume, the manager's paused flag is set and the player status is
                    // marked fullscreen and locked.
                    notificationManager.setPaused(true);
                    playerStatus.setFullscreen(true);
                    playerStatus.setLocked(true);
                }
                break;
            case "close":
                notificationManager.releaseService();
                // With isCheckNet false this call only logs, because its unbind step needs
                // isCheckNet true; the unbind below does the real release.
                showOrHideAudioNotification2(false, false);

                if (videoPresenter != null) {
                    videoPresenter.setPlayBackground(false);
                    videoPresenter.closeAudioMode(true);
                }
                notificationManager.unbindService();
                break;
            case "pause":
            case "pause_ms":
                // Audio focus is given up through the player controller when the new focus
                // handling is enabled, otherwise through the shared helper.
                if (DeviceSupport.isNewAudioFocusEnabled()){
                    playerPresenter.abandonAudioFocus();
                } else {
                    AudioFocusHelper.releaseAudioFocus();
                }

                if (playerStatus.isFullscreen()) {
                    // In fullscreen the view is paused and put to sleep directly; getQYVideoView
                    // must not return null here because its result is used without a check.
                    playerPresenter.getQYVideoView().pause();
                    playerPresenter.getQYVideoView().setSleep();
                    notificationManager.setPaused(false);
                } else {
                    if (isAudioAllowed()) {
                        notificationManager.releaseService();
                        if (videoPresenter != null) {
                            videoPresenter.pause(RequestParamFactory.createUserRequest("ACTION_PAUSE"));
                        }

                        if ("pause_ms".equals(action)) {
                            sendPingback("card_pause_MS");
                        } else {
                            sendPingback("card_pause");
                        }
                    }
                }
                break;
            case "next":
            case "next_ms":

                if (isAudioAllowed() && !playerStatus.isFullscreen()) {
                    if (videoPresenter != null) {
                        throw null;
                    }

                    // The rseat of the next-episode pingback depends on whether the press came
                    // from the "_ms" variant.
                    if ("next_ms".equals(action)) {
                        sendPingback("card_next_episode_MS");
                    } else {
                        sendPingback("card_next_episode");
                    }
                }
                break;

            case "collect":
                // videoPresenter is used without a null check, so it must be set before a collect
                // action arrives.
                videoPresenter.collect("card_control", "card_collect");
                sendPingback("card_collect");
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: no controller gives false, a ready flag gives false, a state before
     * prepared or on or after stopped gives false. Background play or audio mode then gives true.
     * Otherwise it is true only in picture-in-picture while the keyguard is not restricting input.
     * For example, in PiP with the device locked, the result is false.
     */
    private boolean isAudioAllowed() {
        if (playerPresenter == null) {
            return false;
        }
        PlayerFlagsRepo flags = playerPresenter.getPlayerFlags();
        if (flags != null && flags.getReady()) {
            return false;
        }

        BaseState state = (BaseState) playerPresenter.getCurrentState();
        if (state != null) {
            if (state.isBeforePrepared() || (state.isOnOrAfterStopped())) {
                return false;
            }
        }

        if (!playerPresenter.isPlayBackground() && !playerPresenter.isAudioMode()) {
            KeyguardManager keyguardMgr = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
            boolean inKeyguard = keyguardMgr.inKeyguardRestrictedInputMode();
            return PipHelper.isInPipMode(activity) && !inKeyguard;
        } else {
            return true;
        }
    }

    /**
     * Refreshes the manager's audio-mode state first, then the notification view.
     */
    public void refreshAudioNotification() {
        updateAudioNotification();
        refreshNotificationView();
    }

    /**
     * The notification counts as showing exactly while the manager reports that its service is
     * bound.
     */
    public boolean isAudioNotificationShowing() {
        if (notificationManager == null) {
            return false;
        }
        return notificationManager.isBound();
    }

    public void onHostPaused() {
        // setForeground(false) forwards false to the manager's setPaused before playback state 4
        // is set and the notification is shown.
        setForeground(false);
        if (notificationManager != null) {
            notificationManager.setPlaybackState(4);
            notificationManager.showNotification();
        }
    }

    public void onHostResumed() {
        // notificationManager is used here without a null check. When background audio is
        // disabled, isCheckNet is true, so a bound notification is updated and unbound; otherwise
        // nothing is unbound.
        notificationManager.hideNotification();
        if (!BackgroundAudioUtils.isBackgroundAudioEnabled()) {
            showOrHideAudioNotification2(false, true);
        } else {
            showOrHideAudioNotification2(false, false);
        }
    }

    public void onHostStarted() {
        if (notificationManager != null) {
            notificationManager.pauseNotification();
        }
    }

    public void onHostStopped() {
        if (notificationManager != null) {
            notificationManager.resetNotification();
        }
    }

    /**
     * The value is forwarded to the manager's setPaused, not to a method named setForeground.
     */
    public void setForeground(boolean isForeground) {
        if (notificationManager != null) {
            notificationManager.setPaused(isForeground);
        }
    }

    /**
     * Stores the flag and forwards it to the manager's setForeground.
     */
    public void setPlayBackground(boolean isBackgroundPlay) {
        this.isBackgroundPlay = isBackgroundPlay;
        if (notificationManager != null) {
            notificationManager.setForeground(isBackgroundPlay);
        }
    }

    /**
     * 显示或隐藏音频通知
     *
     * @param isShow     是否显示通知，为true时不做处理
     * @param isCheckNet 是否切换音频模式，为true时隐藏已绑定的通知
     */
    public void showOrHideAudioNotification2(boolean isShow, boolean isCheckNet) {
        Logger2.debug("PlaySystemServiceController", "showOrHideAudioNotification(), ", "isShow = ", isShow, ", isToggleAudioMode: ", isCheckNet, ", mEnterService: ", enteredService);
        if (!isShow) {
            try {
                // Both a bound service and isCheckNet true are needed. Any exception from the
                // manager is logged and swallowed, and enteredService then keeps its old value.
                if (notificationManager.isBound() && isCheckNet) {
                    notificationManager.updateNotification();
                    notificationManager.unbindService();

                    enteredService = false;
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    public void onNotificationAction(String audionNotificationAction) {
        Logger2.debug("PlaySystemServiceController", "audionNotificationAction = ", audionNotificationAction);
        // This guard is what allows the dispatcher below to use both references without checking
        // them.
        if (playerPresenter == null || notificationManager == null) {
            return;
        }
        audionNotificationAction(audionNotificationAction);
    }

    public void setNotificationText(String text) {
        // notificationManager must be non-null; unlike most methods here, this one does not check
        // it.
        notificationManager.setTitle(text);
    }

    public void refreshNotificationView() {

    }
}
