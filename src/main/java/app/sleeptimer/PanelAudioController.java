/*
 * Routes player and activity events to a PlayerControl presenter that initController creates
 * lazily: a PlayAudioPresenter in play-audio mode, an AudioModePresenter otherwise. Once created,
 * the presenter is kept even if the mode later changes. Most callbacks only forward to it when one
 * exists. The audio info listener is also stored, so a presenter created later in play-audio mode
 * still receives it. showAudioView re-runs initController, updates the presenter's layout and
 * marks the audio view as shown on the host.
 */
package app.sleeptimer;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.videoview.module.audiomode.AudioModePresenter;

import app.audiopanel.PlayAudioPresenter;
import app.player11.Logger2;
import app.player4.PlayerController;
import app.player4.PlayerMarker;
import app.player4.PlayerViewCallback;
import app.player4.ViewportChangeInfo;

public class PanelAudioController implements IOnMovieStartListener {
    protected final PlayerController playerInfo;
    protected final PlayerViewCallback videoHost;
    private final Activity activity;
    /**
     * True only while onMovieStart pauses playback and shows the audio view.
     */
    protected boolean isMovieStarting;
    /**
     * Null until initController builds one; every forwarding method checks it.
     */
    protected PlayerControl controller;
    /**
     * Listener from setAudioInfo, applied again each time initController runs in play-audio mode.
     */
    protected SleepTimerPresenter pendingAudioInfo;

    public PanelAudioController(Activity activity, PlayerController playerInfo, PlayerViewCallback videoHost, PlayerMarker player) {
        this.activity = activity;
        this.playerInfo = playerInfo;
        this.videoHost = videoHost;
        // initController reads videoHost here, so videoHost must not be null.
        initController();
    }

    private void restoreVideoState() {
        if (videoHost != null) {
            videoHost.setAudioViewShown(true);
        }
    }

    // Creates the presenter matching the current audio mode and hands it a listener set earlier
    protected void initController() {
        if (videoHost.isPlayAudioMode()) {
            // An existing presenter is never replaced; only the stored listener is applied again.
            if (controller == null) {
                controller = new PlayAudioPresenter(activity, videoHost, playerInfo, null);
            }
            if (pendingAudioInfo != null) {
                controller.setPlayerListener(pendingAudioInfo);
            }
        } else if (controller == null){
            controller = new AudioModePresenter(activity, videoHost, playerInfo, null);
        }
    }

    @Override
    public void onMovieStart() {
        if (controller != null) {
            isMovieStarting = true;
            // Playback is paused before the audio view is shown, and the flag covers both calls.
            controller.pausePlayback();
            showAudioView(true);
            isMovieStarting = false;
        }
    }

    public void onPanelHidden() {

    }

    public void onBufferingUpdate(boolean buffering) {

    }

    public void onLandscapeChanged(boolean landscape) {

    }

    public void onPanelClear() {
        if (controller != null) {
            controller.showSettings();
        }
    }

    public void onVideoInfoUpdated(ViewportChangeInfo info) {
        // Landscape defaults to false when there is no player controller.
        boolean isLand = playerInfo != null ? playerInfo.isLandscape() : false;
        if (controller != null) {
            controller.seekTo(info.viewportMode, isLand);
        }
    }

    public void onPlayerIdle() {

    }

    public void onAudioStateChanged(boolean state) {
        if (controller != null) {
            controller.setLandscape(state);
        }
    }

    public void onPlayerProgressUpdate(int progress, boolean fromUser) {

    }

    public void onPlaybackCompleted() {
        if (controller != null) {
            controller.hideLoading();
        }
    }

    public void onSeekComplete() {

    }

    public void onLockChanged(boolean locked) {

    }

    public void onPlaybackStopped() {
        if (controller != null) {
            controller.stopPlayback();
        }
    }

    public void onProgressChanged(long progress) {

    }

    public void onStop() {
        if (controller != null) {
            controller.release();
        }
    }

    public void onStateReset() {

    }

    public void onTimeOffChanged(int timeOff) {
        if (controller != null) {
            controller.setVolume(timeOff);
        }
    }

    public void setAudioInfo(SleepTimerPresenter audioInfo) {
        // Stored first, so a presenter created later can still receive it.
        pendingAudioInfo = audioInfo;
        if (controller != null) {
            controller.setPlayerListener(audioInfo);
        }
    }

    public void setPanelEnabled(boolean loading) {
        if (controller != null) {
            controller.setMuted(loading);
        }
    }

    public void setTimeOff(int value) {
        if (controller != null) {
            controller.setRate(value);
        }
    }

    public int getTimeOff() {
        // Returns -1 when no presenter exists.
        return controller != null ? controller.getDuration() : -1;
    }

    public void onMenuDismissed() {
        if (controller != null) {
            controller.resumePlayback();
        }
    }

    public void onMenuShown() {
        if (controller != null) {
            controller.showLoading();
        }
    }

    public void onSeekBegin() {

    }

    public void setAudioModeState(boolean isLandscape, boolean forceReset) {
        // Acts only when forceReset is true. showAudioView passes the player's landscape state
        // here, so the host's audio mode is set only in landscape.
        if (forceReset) {
            if (videoHost != null) {
                videoHost.setAudioMode(isLandscape);
            }
        }
    }

    public void showAudioView(boolean isLandscape) {
        Logger2.log("PanelAudioController", "showPlayAudioView isShow = ", isLandscape);
        // Makes sure a presenter exists before it is used, creating one if an earlier call found
        // none.
        initController();

        if (controller == null || playerInfo == null) {
            return;
        }
        boolean isLand = playerInfo.isLandscape();
        // Passes both the requested flag and the player's own landscape state.
        controller.updateLayout(isLandscape, isLand);
        restoreVideoState();

        QYVideoInfo qyVideoInfo = playerInfo.getQYVideoInfo();
        if (qyVideoInfo != null) {
            Logger2.log("PanelAudioController", "AudioMode audio size = ", qyVideoInfo.getAudioSize() + "");
        }

        // The host's audio mode is changed only outside play-audio mode.
        if (videoHost != null && !videoHost.isPlayAudioMode()) {
            setAudioModeState(isLandscape, isLand);
        }
    }

    public void resetAudioView() {
        if (controller != null) {
            controller.clearCache();
        }
    }

    public String getPanelName() {
        // Always returns an empty name.
        return "";
    }

    public void onActivityPause() {
        if (controller == null) {
            return;
        }
        controller.onActivityPause();
    }

    public void onActivityResume() {
        if (controller != null) {
            controller.onActivityResume();
        }
    }
}
