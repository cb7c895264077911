/*
 * Drives the audio-mode panel and the sleep timer for a player controller, acting as the
 * PlayerControl that the panels call back into. The constructor stores the activity, player and
 * view callback and builds the panel holder, and each layout change or seek reselects the current
 * panel by view type. The sleep timer comes from setPlayerListener. setVolume starts or stops it,
 * and a weakly held Handler re-posts message 1 each second while a fixed-length timer counts down,
 * writing the remaining time into the panel title. Many callbacks forward to the current panel
 * behind a null check.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import audiopanel.AudioPanel;
import app.sleeptimer.PlayerControl;
import app.sleeptimer.SleepTimerPresenter;
import app.brivolio.BrivoLioUtils;
import app.player4.PlayerController;
import player.PlayerMarker;
import player.PlayerViewCallback;
import logging.Logger2;
import com.velreren.video.child.R;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.player.status.RepoType;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ToastUtils;

import player.state2.PlayerFlagsRepo;

public class AudioModePresenter implements PlayerControl {
    /**
     * Panel currently in use, replaced by updatePanelType at construction, on every layout change
     * and on every seek; panel calls reach only this one.
     */
    private AudioPanel panel;
    /**
     * 播放器对象
     */
    private PlayerController player;

    private PlayerViewCallback playerControl;

    private Activity activity;


    /**
     * Limits the sleep-timer toast to one showing per presenter; nothing in this class resets it.
     */
    private boolean toastShown= false;

    /**
     * Shows the toast only when a timer exists, is active and has not been announced yet;
     * updateLayout calls this for portrait.
     */
    private void showSleepToastOnce() {
        if (sleepTimer == null || !sleepTimer.isActive() || toastShown) return;
        ToastUtils.showToast(activity, R.string.sleepTimerToast);
        toastShown = true;
    }


    /**
     * Holds the presenter through a WeakReference so queued messages do not keep it reachable; a
     * message arriving after the presenter is collected is dropped.
     */
    private static class PresenterHandler extends Handler  {
        private WeakReference<AudioModePresenter> presenterRef;

        public PresenterHandler(AudioModePresenter presenter) {
            presenterRef = new WeakReference<AudioModePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioModePresenter presenter = null;
            if (this.presenterRef != null) {
                presenter = this.presenterRef.get();
            }
            if (presenter != null) {
                switch (msg.what) {
                    case 1:

                        presenter.refreshRemainingTime();
                        break;
                }
            }
        }
    }

    /**
     * Removes queued ticks so the countdown stops, then deactivates the timer and cancels its
     * alarm, hides the bottom area and restores the default title.
     */
    private void stopSleepTimer() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        setSleepTimerActive(false);
        if (panel!=null) {
            panel.setBottomVisible(false);
            panel.setTitle(activity.getString(R.string.sleepTimerTitle));
        }
    }

    private SleepTimerPresenter timerProvider;
    private PlayerSleepTimer sleepTimer;

    /**
     * Built during field initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that constructs the presenter.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    /**
     * Maps a chosen value to a timer type: 0 and 1 select the episode-based types, and exactly
     * 1800000, 3600000 or 5400000 ms select the 30, 60 or 90 minute timers. Any other value gives
     * null, which makes startSleepTimer do nothing.
     */
    private PlayerSleepTimer.TimerType timerTypeFromMillis(int millis) {
        switch (millis) {
            case 0: return PlayerSleepTimer.TimerType.EPISODEEND;
            case 1: return PlayerSleepTimer.TimerType.SECONDEPISODEEND;
            case 30 * 60 * 1000: return PlayerSleepTimer.TimerType.MINITES30;
            case 60 * 60 * 1000: return PlayerSleepTimer.TimerType.MINITES60;
            case 90 * 60 * 1000: return PlayerSleepTimer.TimerType.MINITES90;
            default: return null;
        }
    }

    /**
     * True only when the player exists and its audio-mode repo reports ready; a missing repo
     * counts as not active.
     */
    private boolean isAudioModeActive() {
        if (player==null){
            return false;
        }
        final PlayerFlagsRepo audioModeRepo = player.getAudioModeRepo();
        return audioModeRepo!=null ? audioModeRepo.getReady(): false;
    }

    /**
     * Does nothing while audio mode is ready; otherwise it attaches all panel layouts, moves the
     * current panel's layout via detachPanelView, and then pushes the progress into the panel.
     */
    private void applySleepTime(int progress, boolean isUp) {
        if (isAudioModeActive()) return;

        hidePanels();
        detachPanelView();
        if (panel != null) {
            panel.setProgress(progress);
            panel.updateControls(true, true, isUp);
        }
    }

    /**
     * Adds every panel's container layout to the view callback through the panel holder; skipped
     * when there is no player.
     */
    private void hidePanels() {
        if (player == null) {
            return;
        }
        panelHolder.addAllPanels(playerControl);
    }

    private void startSleepTimer(int progress) {
        Logger2.log("PanelPiecePlayAudioPresent", "audio sleep time = ", progress + "");

        PlayerSleepTimer.TimerType timerType = timerTypeFromMillis(progress);

        long duration = 0;
        long position = 0;
        if (player != null) {
            duration = player.getDuration();
            position = player.getCurrentPosition();
        }

        // Nothing starts without a timer, a mapped type or a player. setTimerType must run before
        // start, because start's alarm step reads the type to decide between scheduling and
        // cancelling.
        if (sleepTimer != null && timerType != null && player!=null) {
            PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer_audio resetTime timerType:", timerType," tv:",PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo()));

            sleepTimer.setTimerType(timerType);
            // An episode-end timer runs for the time left in the current item: duration 600000 and
            // position 150000 give 450000 ms, with the long difference cast to int.
            if (timerType == PlayerSleepTimer.TimerType.EPISODEEND) {
                int sleepTime = (int) (duration - position);
                sleepTimer.start(sleepTime);
                Logger2.log("PanelPiecePlayAudioPresent", "episode end sleep time = ", sleepTime + "");
                return;
            }
            // Fixed timers run for the chosen value itself, for example 1800000 ms for 30 minutes;
            // SECONDEPISODEEND passes 1, so its end time lies 1 ms after start.
            sleepTimer.start(progress);
        }
    }

    // 底部剩余时间显示
    private void updateTimerUi() {
        // Queues a tick only if none is already pending, so repeated calls do not start a second
        // refresh loop.
        if (sleepTimer != null && sleepTimer.isActive()) {
            if (handler != null && !handler.hasMessages(1) ) {
                handler.sendEmptyMessage(1);
            }
            if (panel!=null) {
                panel.setBottomVisible(true);
            }
        } else {

            if (panel!=null) {
                panel.setBottomVisible(false);
            }
        }

    }

    /**
     * Switching off also cancels the scheduled alarm; switching on schedules nothing by itself,
     * because scheduling happens in start.
     */
    private void setSleepTimerActive(boolean active) {
        if (sleepTimer != null) {
            sleepTimer.setActive(active);
            if (!active) {
                sleepTimer.cancelAlarm();
            }
        }
    }

    private void updatePanelType(int type){
        panel = panelHolder.getPanelForType(type);
    }


    private void refreshRemainingTime() {

        if (sleepTimer != null) {

            long nowTime = System.currentTimeMillis();

            // Remaining time is the stored end time minus the wall clock, cast to int; an end
            // 95000 ms ahead gives 95000, which formatTime then renders for the title.
            int duration = (int) (sleepTimer.getEndTimeMillis() - nowTime);

            // Stops when time has run out or the timer was deactivated. SECONDEPISODEEND is exempt
            // from the time check because its end time expires 1 ms after start.
            if (( duration <= 0 && !sleepTimer.getTimerType().equals(PlayerSleepTimer.TimerType.SECONDEPISODEEND) ) ||
                    !sleepTimer.isActive()) {
                stopSleepTimer();
                return;
            }

            // Episode-based types show a fixed title and return without re-posting, so for them
            // the per-second loop ends here.
            if (sleepTimer.getTimerType().equals(PlayerSleepTimer.TimerType.EPISODEEND)) {
                if (panel!=null) {
                    panel.setTitle(activity.getString(R.string.sleepTimerEpisodeEnd));
                }
                return;
            }

            if (sleepTimer.getTimerType()== PlayerSleepTimer.TimerType.SECONDEPISODEEND) {
                if (panel!=null) {
                    panel.setTitle(activity.getString(R.string.sleepTimerSecondEpisodeEnd));
                }
                return;
            }


            if (panel!=null) {
                panel.setTitle(StringUtils.formatTime(duration));
            }

            // Re-posts itself one second later; the loop continues until a branch above returns or
            // queued messages are removed.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public PlayerFlagsRepo getVideoConfig() {
        if (player==null){
            return null;
        }
        return (PlayerFlagsRepo) player.getRepoManager().getRepo(RepoType.AUDIO_MODE);
    }

    /**
     * Created by initPanelHolder; owns the three panels that updatePanelType picks from.
     */
    private AudioModePanels panelHolder;

    @Override
    public void stopPlayback() {
        if (panel!=null) {
            panel.resetView();
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    /**
     * Reports the active timer as the same values timerTypeFromMillis accepts, so a choice
     * round-trips; -1 means no active timer, and an active NOSTART type also falls through to -1.
     */
    @Override
    public int getDuration() {

        if (sleepTimer != null && sleepTimer.isActive()) {

            PlayerSleepTimer.TimerType timerType = sleepTimer.getTimerType();
            if (timerType == PlayerSleepTimer.TimerType.MINITES30) {
                return 30 * 60 * 1000;
            } else if (timerType == PlayerSleepTimer.TimerType.MINITES60 ) {
                return 60 * 60 * 1000;
            }else if (timerType == PlayerSleepTimer.TimerType.MINITES90 ) {
                return 90 * 60 * 1000;
            }else if (timerType == PlayerSleepTimer.TimerType.SECONDEPISODEEND){
                return 1;
            }
            else if (timerType == PlayerSleepTimer.TimerType.EPISODEEND) {
                return 0;
            }

        }

        return -1;
    }

    @Override
    public void setMuted(boolean mute) {
        if (panel!=null) {
            if(mute){
                panel.clearOverlay();
            }
            else {
                panel.hideProgress();
            }
        }
    }

    public boolean hasExtraControls() {
        return false;
    }

    public boolean hasMoreControls() {
        return false;
    }

    /**
     * Treats the value as a sleep-timer choice: above 1 starts a fixed-length timer and its
     * refresh loop, 0 or 1 starts an episode-based timer with a fixed title and no loop, and
     * negative values stop the timer. The lock control is hidden in every case.
     */
    @Override
    public void setVolume(int progress) {
        if (progress > 1) {
            setSleepTimerActive(true);
            startSleepTimer(progress);
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            if (panel!=null) {
                panel.setBottomVisible(true);
            }
        } else {
            if (progress == 0 || progress == 1) {
                setSleepTimerActive(true);
                startSleepTimer(progress);
                if (panel!=null) {
                    if (progress == 0 ) {
                        panel.setTitle(activity.getString(R.string.sleepTimerEpisodeEnd));
                    } else {
                        panel.setTitle(activity.getString(R.string.sleepTimerSecondEpisodeEnd));
                    }
                    panel.setBottomVisible(true);
                }
                // Removes any queued tick left by an earlier fixed timer, because episode timers
                // have no countdown to show.
                if (handler != null) {
                    handler.removeMessages(1);
                }
            } else {
                stopSleepTimer();
            }

        }
        if (panel!=null) {
            panel.setLockVisible(false);
        }
    }

    /**
     * Returns the callback's view type rather than a playback position, or 0 without a callback.
     */
    @Override
    public int getCurrentPosition() {
        return playerControl!=null? playerControl.getViewType():0;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        if (playerControl!=null) {
            playerControl.notifyPanelAction(18);
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        player.onAudioPanelEvent(4, isLocked, null);
    }

    @Override
    public void setRate(int rate) {
    }

    @Override
    public void setLandscape(boolean landscape) {
        if (panel!=null) {
            panel.setFullScreenState(landscape);
        }
    }

    /**
     * Takes the current panel's layout out of its present parent before passing it to
     * addPanelView; Android throws IllegalStateException when a View that already has a parent is
     * added again. Callers run hidePanels first, which attaches every layout through the panel
     * holder.
     */
    public void detachPanelView() {
        if (player == null) {
            return;
        }

        if (panel != null) {

            View panelLayout = panel.getContainerLayout();
            if (panelLayout != null) {
                if (panelLayout.getParent() != null) {
                    ((ViewGroup) panelLayout.getParent()).removeView(panelLayout);
                }
                playerControl.addPanelView(panelLayout);
            }

        }
    }

    @Override
    public void showSettings() {
        if (panel!=null) {
            panel.showSettings();
        }
    }

    @Override
    public void pausePlayback() {
        if (panel!=null) {
            panel.showControls(hasExtraControls(), hasMoreControls());
        }
    }

    /**
     * Turns audio mode off on the player and shows the video watermark again.
     */
    @Override
    public void hideControls() {
        if (player != null) {
            player.setAudioModeEnabled(false);
            if(player.getQYVideoView() != null) {
                player.getQYVideoView().showOrHideWatermark(true);
            }
        }
    }

    @Override
    public void dispatchEvent(int what, Object obj) {

    }

    @Override
    public void handleVideoEvent(boolean b, Object obj) {
        player.onAudioPanelEvent(5, b, obj);
    }

    /**
     * Clears queued ticks before releasing the panel, so no refresh runs against a released panel.
     */
    @Override
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (panel!=null) {
            panel.release();
        }
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {
        if (panel!=null) {
            panel.onActivityPause();
        }
    }

    @Override
    public void showLoading() {
        if (panel!=null) {
            panel.updateControls(false, false, false);
        }
    }

    /**
     * Restores the bottom timer area, and the refresh loop if the timer is active, once loading
     * ends.
     */
    @Override
    public void hideLoading() {
        updateTimerUi();
    }

    /**
     * Landscape re-attaches the panels, shows the panel and resumes the timer display; portrait
     * only triggers the one-time toast.
     */
    @Override
    public void updateLayout(boolean isLandscape, boolean isOnlyChaneVisible) {
        // Reselects the panel first, so every following call reaches the panel for the current
        // view type.
        updatePanelType(playerControl.getViewType());

        if (isLandscape) {
            hidePanels();
            detachPanelView();
        }

        if (panel!=null) {
            panel.updateControls(isLandscape, false, isOnlyChaneVisible);
            panel.setProgressVisible(isLandscape, true);
            if (isLandscape) {
                panel.showPanel();

                updateTimerUi();
            }
        }

        if (!isLandscape) {
            showSleepToastOnce();
        }
    }

    @Override
    public void resetPanel() {
        if (panel!=null) {
            panel.reset();
            panel.clearOverlay();
        }
    }

    @Override
    public void dismissPanel() {
        if (panel!=null) {
            panel.dismiss();
        }
    }


    /**
     * Reads activity and playerControl, so both must be set first; calling it again replaces the
     * holder and all three panels.
     */
    public void initPanelHolder() {
        panelHolder=new AudioModePanels(activity, this,playerControl);
        updatePanelType(playerControl.getViewType());
    }


    @Override
    public void notifyStateChanged(boolean isFront, Object data) {
        player.onAudioPanelEvent(2, isFront, data);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        if(player!=null){
            return player.getQYVideoView().getAudioTruckInfo();
        }
        return null;
    }

    @Override
    public boolean isAdPlaying() {
        return BrivoLioUtils.isPadCurrent();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if(player!=null){
            return player.getCurrentPlayerInfo();
        }
        return null;
    }

    /**
     * The progress value serves both as the view type for panel selection and as the value handed
     * to the panel; afterwards the bottom timer area is refreshed.
     */
    @Override
    public void seekTo(int progress , boolean up) {

        updatePanelType(progress);

        applySleepTime(progress, up);
        updateTimerUi();
    }


    /**
     * The only place sleepTimer is assigned; until this runs, every timer feature does nothing. A
     * null provider leaves any earlier timer in place.
     */
    @Override
    public void setPlayerListener(SleepTimerPresenter timerProvider) {
        this.timerProvider = timerProvider;
        if(timerProvider!=null){
            sleepTimer = timerProvider.getSleepTimer();
        }

    }

    /**
     * Assigns the fields before initPanelHolder, which reads activity and playerControl;
     * playerMarker is not kept.
     */
    public AudioModePresenter(Activity activity, PlayerViewCallback playerControl, PlayerController player, PlayerMarker playerMarker) {
        this.activity = activity;
        this.player = player;
        this.playerControl=playerControl;
        initPanelHolder();
    }
}
