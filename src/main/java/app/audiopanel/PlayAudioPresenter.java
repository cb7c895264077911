/*
 * Backs the audio panel as its PlayerControl: it creates the PlayAudioPanel, turns panel callbacks
 * into PlayerController.onPanelEvent codes, and runs the sleep timer. Timer choices arrive as
 * codes in setVolume: 0 or 1 mean stop after this or the next episode, larger values are
 * milliseconds, and anything else stops. A countdown runs as a chain of message-1 ticks on
 * TimerHandler, one per second, which rewrites the clock label until time runs out and then stops
 * the timer. The sleepTimer is taken from setPlayerListener, so every timer path does nothing
 * until that call. changeSize places the panel into the player, shows or hides it, and re-syncs
 * the clock on show.
 */
package app.audiopanel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import app.brivolio.BrivoLioUtils;
import app.player11.Logger2;
import app.player4.PlayerController;
import app.player4.PlayerMarker;
import app.player4.PlayerViewCallback;
import com.velreren.video.child.R;
import app.sleeptimer.PlayerControl;
import app.sleeptimer.SleepTimerPresenter;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.module.audiomode.PlayerSleepTimer;
import com.iqiyi.videoview.module.audiomode.PlayerSleepTimer.TimerType;
import com.iqiyi.videoview.player.status.RepoType;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ToastUtils;

import player.state2.PlayerFlagsRepo;

public class PlayAudioPresenter implements PlayerControl {
    private SleepTimerPresenter timerHost;
    private PlayerController videoView;

    private PlayerViewCallback playerControl;
    private PlayAudioPanel panel;
    private Activity activity;
    private PlayerSleepTimer sleepTimer;
    /**
     * Limits the sleep-timer toast to once per presenter.
     */
    private boolean toastShown = false;
    /**
     * Field initializers run before the constructor, so the handler exists before the panel. It is
     * bound to the looper of the constructing thread.
     */
    private TimerHandler timerHandler = new TimerHandler(this);

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public boolean isAdPlaying() {
        return BrivoLioUtils.isPadCurrent();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return videoView == null ? null : videoView.getCurrentPlayerInfo();
    }

    // 0 and 1 stand for the end of the current and the next episode, larger values are milliseconds
    @Override
    public void setVolume(int volumeLevel) {
        if (volumeLevel > 1) {
            // The flag is set before startSleepTimer, which only sets the type and starts. An
            // immediate tick then paints the countdown, and removing pending ticks first keeps a
            // single chain. For example, 1800000 starts a 30-minute countdown.
            setTimerEnabled(true);
            startSleepTimer(volumeLevel);
            if(timerHandler != null){
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessage(1);
            }

            if (panel != null) {
                panel.setClockSelected(true);
            }
        } else if (volumeLevel == 0 || volumeLevel == 1) {
            setTimerEnabled(true);
            startSleepTimer(volumeLevel);
            if(panel != null){
                if(volumeLevel == 0){
                    panel.setClockText(activity.getString(R.string.sleep_timer_episode_end));
                }else{
                    panel.setClockText(activity.getString(R.string.sleep_timer_second_episode_end));
                }
                panel.setClockSelected(true);
            }
            if(timerHandler != null){
                timerHandler.removeMessages(1);
            }
        } else {
            // Any other code, such as -1 from the "off" row, lands here.
            stopSleepTimer();
        }

        if (panel != null) {
            // The timer dialog closes for every code.
            panel.setOptionsShown(false);
        }

    }

    @Override
    public void setRate(int speed) {
        if (panel != null) {
            panel.setSpeed(speed);
        }
    }

    @Override
    public void dispatchEvent(int eventType, Object arg) {
        // The eventType argument is not read; code 13 is sent, the same code the panel passes.
        videoView.onPanelEvent(13, false, arg);
    }

    @Override
    public void notifyStateChanged(boolean isMore, Object eventData) {
        videoView.onPanelEvent(11, isMore, eventData);
    }

    @Override
    public void handleVideoEvent(boolean isMore, Object eventData) {
        videoView.onPanelEvent(12, isMore, eventData);
    }

    @Override
    public void setLocked(boolean isLock) {
        videoView.onPanelEvent(4, isLock, null);
    }

    @Override
    public void setMuted(boolean isMuted) {
        if(panel != null){
            // The flag goes straight to the panel's play icon: true shows the pause glyph.
            panel.setPlayIcon(isMuted);
        }
    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void attachToContainer(ViewGroup container) {
        if(playerControl != null){
            playerControl.showPanel(18);
        }

    }

    @Override
    public void setLandscape(boolean isLand) {

    }

    @Override
    public void releaseVideo() {

    }

    @Override
    public int getCurrentPosition() {
        return playerControl != null ? playerControl.getPlayState() : 0;
    }

    @Override
    public void resumePlayback() {

    }

    @Override
    public void hideControls() {
        if (videoView != null) {
            // Leaving audio mode also brings the video watermark back.
            videoView.setAudioMode(false);
            if(videoView.getQYVideoView() != null){
                videoView.getQYVideoView().showOrHideWatermark(true);
            }
        }
    }

    @Override
    public void changeSize(boolean isLandscape, boolean extra) {
        Logger2.log("PanelPiecePlayAudioPresent", "showPlayAudioView isShow = ", isLandscape);
        // Attach hands the root view to playerControl via setPanelView. Detach then takes it off
        // any parent and adds it through addPanelView. Android rejects adding a view that still
        // has a parent, so the removal must come first.
        if(isLandscape){
            attachPanelView();
            detachPanelView();
        }
        if (panel != null) {
            panel.setPanelVisible(isLandscape, false, extra);
            if(isLandscape){
                // The timer is re-synced only when the panel is shown, and the toast only when it
                // is hidden.
                refreshTimerState();
            }
        }

        if(!isLandscape){
            showSleepToast();
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    @Override
    public void setPlayerListener(SleepTimerPresenter host) {
        timerHost = host;
        if(timerHost != null){
            // With a null host the earlier sleepTimer is kept.
            sleepTimer = timerHost.getSleepTimer();
        }
    }

    @Override
    public PlayerFlagsRepo getVideoConfig() {
        if (videoView == null) return null;
        return (PlayerFlagsRepo) videoView.getStatusRepository().getRepo(RepoType.AUDIO_MODE);
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        if (videoView == null) return null;
        return videoView.getQYVideoView().getAudioTruckInfo();
    }

    @Override
    public void showLoading() {
        if(panel != null){
            // Loading hides the panel; the speed label is still refreshed inside setPanelVisible.
            panel.setPanelVisible(false,false,false);
        }
    }

    @Override
    public void hideLoading() {
        refreshTimerState();
    }

    @Override
    public void showSettings() {

    }

    @Override
    public void pausePlayback() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void seekTo(int seekPosition, boolean showDraft) {
        applyPlayState(seekPosition, showDraft);
        // Clock state is re-synced after each call.
        refreshTimerState();
    }

    @Override
    public int getDuration() {
        // Inverse of toTimerType: MINITES60 yields 60 * 60 * 1000 = 3600000, the code the panel
        // maps to row 4. It returns -1 with no timer, an inactive timer, or a type not listed.
        if(sleepTimer != null && sleepTimer.isActive()){
            TimerType timerType = sleepTimer.getTimerType();
            switch (timerType){
                case MINITES30:
                    return 30 * 60 * 1000;
                case MINITES60:
                    return 60 * 60 * 1000;
                case MINITES90:
                    return 90 * 60 * 1000;
                case EPISODEEND:
                    return 0;
                case SECONDEPISODEEND:
                    return 1;
            }
        }
        return -1;
    }

    private void showSleepToast(){
        if (sleepTimer != null && sleepTimer.isActive()){
            if(!toastShown){
                ToastUtils.showToast(activity, R.string.sleep_timer_toast);
                toastShown = true;
            }
        }
    }

    private void stopSleepTimer(){
        if (timerHandler != null) {
            // Pending ticks are dropped first, so a queued tick can't redraw a countdown over the
            // reset label.
            timerHandler.removeMessages(1);
        }
        setTimerEnabled(false);
        if(panel != null){
            panel.setClockSelected(false);
            panel.setClockText(activity.getString(R.string.sleep_timer));
        }
    }

    private void applyPlayState(int seekPosition, boolean showDraft) {

    }

    /**
     * Codes that match none of the cases give null, which startSleepTimer treats as nothing to
     * start.
     */
    private TimerType toTimerType(int volumeLevel) {
        switch (volumeLevel) {
            case 0:
                return TimerType.EPISODEEND;
            case 1:
                return TimerType.SECONDEPISODEEND;
            case 1800000:
                return TimerType.MINITES30;
            case 3600000:
                return TimerType.MINITES60;
            case 5400000:
                return TimerType.MINITES90;
        }
        return null;
    }

    /**
     * Holds the presenter through a WeakReference, so a queued tick does not keep it reachable.
     * Ticks that arrive after it is collected are dropped.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<PlayAudioPresenter> owner;

        public TimerHandler(PlayAudioPresenter host) {
            owner = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message message) {
            PlayAudioPresenter safeRef = owner != null ? owner.get() : null;
            if (safeRef == null) {
                return;
            }

            // message 1 is the once-a-second countdown tick
            switch (message.what) {
                case 1:
                    safeRef.onTimerTick();
                    return;
            }
        }
    }

    public PlayAudioPresenter(Activity activity, PlayerViewCallback controller, PlayerController videoView, PlayerMarker step) {
        this.activity = activity;
        this.videoView = videoView;
        this.playerControl = controller;
        // The panel gets this presenter as its listener.
        createPanel();
    }

    private void attachPanelView() {
        if(playerControl != null){
            if(panel != null){
                playerControl.setPanelView(panel.getRootView());
            }
        }
    }

    public void detachPanelView(){
        if (this.videoView != null) {
            if(panel != null){
                View view = panel.getRootView();
                if(view != null){
                    // An Android view has only one parent, so it is removed from the current one
                    // before addPanelView.
                    if(view.getParent() != null){
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    playerControl.addPanelView(view);
                }
            }
        }
    }

    public void createPanel(){
        panel = new PlayAudioPanel(activity, this, playerControl);
    }

    private void startSleepTimer(int position) {
        Logger2.log("PanelPiecePlayAudioPresent", "audio sleep time = ",  position + "");
        // Returns without starting if there is no sleepTimer, an unknown code or no videoView. For
        // EPISODEEND the start value is the time left in the episode: a 600000 ms episode at
        // 450000 starts 150000 ms. Every other type starts with the code itself, so minute options
        // pass their milliseconds.
        TimerType timerType = toTimerType(position);
        long duration = 0;
        long currentPosition = 0;
        if(videoView != null){
            duration = videoView.getDuration();
            currentPosition = videoView.getCurrentPosition();
        }

        if (sleepTimer == null || timerType == null || videoView == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer_audio resetTime timerType:", timerType, " tv:",  PlayerInfoUtils.getTvId(videoView.getCurrentPlayerInfo()));
        sleepTimer.setTimerType(timerType);
        if (timerType == TimerType.EPISODEEND) {
            long remainTime = duration - currentPosition;
            sleepTimer.start((int)remainTime);
            Logger2.log("PanelPiecePlayAudioPresent", "episode end sleep time = ",  (int)remainTime + "");
        }else {
            sleepTimer.start((int)position);
        }
    }

    private void refreshTimerState(){
        if (sleepTimer != null && sleepTimer.isActive()){
            // A new tick is posted only when none is pending, so repeated calls don't speed up the
            // countdown.
            if(timerHandler != null && !timerHandler.hasMessages(1)){
                timerHandler.sendEmptyMessage(1);
            }

            if(panel != null){
                panel.setClockSelected(true);
            }
        }else {
            if(panel != null){
                panel.setClockSelected(false);
            }
        }
    }

    /**
     * Enabling only flips the flag; disabling also cancels the alarm. Starting is left to
     * startSleepTimer.
     */
    private void setTimerEnabled(boolean enabled) {
        if (sleepTimer == null) {
            return;
        }
        sleepTimer.setActive(enabled);

        if (!enabled) {
            sleepTimer.cancelAlarm();
        }
    }

    private void onTimerTick() {
        if (sleepTimer == null) {
            return;
        }

        // The remaining time is measured against wall-clock time on each tick, so a late tick does
        // not drift the display.
        int remainTime = (int)(sleepTimer.getEndTimeMillis() - System.currentTimeMillis());
        // SECONDEPISODEEND continues even with no time left. Any other type stops once its time is
        // up, as does any timer that has gone inactive.
        if ((remainTime > 0 || sleepTimer.getTimerType().equals(TimerType.SECONDEPISODEEND)) && sleepTimer.isActive()) {
            if(sleepTimer.getTimerType().equals(TimerType.EPISODEEND)){
                if(panel != null){
                    panel.setClockText(activity.getString(R.string.sleep_timer_episode_end));
                }
            }else if(sleepTimer.getTimerType() == TimerType.SECONDEPISODEEND){
                if(panel != null){
                    panel.setClockText(activity.getString(R.string.sleep_timer_second_episode_end));
                }
            }else {
                if(panel != null){
                    // For example, 90000 ms left is shown through formatTime and followed by a
                    // tick 1000 ms later. The episode branches above never reschedule.
                    panel.setClockText(StringUtils.formatTime(remainTime));
                }
                if (timerHandler != null) {
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        } else {
            stopSleepTimer();
        }
    }
}
