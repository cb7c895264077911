/*
 * Runs the end-of-episode sleep timer for the player. Progress updates, and the next video
 * starting to prepare, check the timer; when it says to stop, showSleepDialog either shows a tip
 * in picture-in-picture mode, asks the half-screen player to show its panel first, or opens a
 * TimerDialogController countdown. The dialogShowing flag, shared by the progress checks, the
 * lifecycle hooks and the dialog callback, keeps more than one dialog from opening. Activity and
 * player lifecycle hooks pause, resume, close or dismiss the countdown. pendingRestart records
 * that the dialog turned keep-screen-on off, so the next activity pause turns it back on.
 */
package app.sleeptimer;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.module.audiomode.PlayerSleepTimer;
import com.velreren.video.child.utils.StringUtils;

import app.player4.VideoPlayerPresenter;

import app.pip.PipHelper;

import app.player.splitscreen.SplitScreenAnimationListener;

import logging.PlayerLog;
import app.player11.RequestParamFactory;
import app.player11.ScreenLockHelper;

import logging.DebugLog;

public class SleepTimerPresenter
        implements IVideoProgressListener {

    private Activity activity;
    private VideoPlayerPresenter player;
    private PlayerSleepTimer sleepTimer;

    /**
     * Time of the last stop request that was acted on; a request less than 2000 ms after it is
     * ignored.
     */
    private long lastBackPressTime = 0;
    /**
     * Minimum time in ms kept between a seek target and the effective end while the timer is
     * armed.
     */
    private long skipThresholdMs = 10000L;

    private TimerDialogController sleepDialog;
    private boolean dialogShowing = false;

    /**
     * Copied from PlayerSleepTimer.sleepTimerCount in onPrepared and passed to every
     * checkEpisodeEnd call.
     */
    private int sleepTimerMode = 0;
    private boolean pendingRestart = false;

    public SleepTimerPresenter(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        this.sleepTimer = new PlayerSleepTimer(activity);
    }

    public void onActivityPause() {
        // Turns keep-screen-on back on after onExit turned it off, then clears the flag so this
        // happens only once per exit.
        if (pendingRestart) {
            pendingRestart = false;
            ScreenLockHelper.setKeepScreenOn(activity, player.getScreenOnKey(), true,
                    ScreenLockHelper.defaultSourceCode);
        }
        if (dialogShowing && sleepDialog != null) {
            sleepDialog.dismissDialog();
        }
    }

    /**
     * Returns false if there is no timer; otherwise the timer decides, using the mode saved at the
     * last onPrepared.
     */
    public boolean checkSleepTimer(boolean isReward) {
        if (sleepTimer == null) return false;
        return sleepTimer.checkEpisodeEnd(isReward, sleepTimerMode);
    }

    /**
     * Pulls a seek back so that at least skipThresholdMs remain before the effective end when the
     * timer is armed, so the end-of-episode dialog can still appear. With an end time of 600 s,
     * the end is 600000 ms; a seek to 595000 leaves 5000 ms and becomes 590000, while a seek to
     * 580000 is unchanged.
     */
    public long adjustSeekTime(int eventTime) {
        long seekTime = eventTime;
        PlayerInfo playerInfo = player.getPlayerInfo();
        boolean shouldReward = checkSleepTimer(true);

        if (shouldReward && player != null && playerInfo != null) {
            long duration = player.getDuration();
            long adjustedDuration = com.velreren.baselib.utils.ValueParser.toInt(playerInfo.getVideoInfo().getEndTime(), 0) * 1000L;
            boolean skipEnd = player.getQYVideoView().getPlayerConfig().getControlConfig().isAutoSkipTrailer();

            // The video's end time, given in seconds, is used as the end only when trailer
            // skipping is on and that time is positive; otherwise the full duration is used.
            long effectiveDuration = (skipEnd && adjustedDuration > 0) ? adjustedDuration : duration;
            long remaining = effectiveDuration - seekTime;

            if (remaining <= skipThresholdMs) {
                seekTime = effectiveDuration - skipThresholdMs;
            }
        }
        return seekTime;
    }

    public void onActivityResume() {
        if (sleepDialog != null && dialogShowing) {
            sleepDialog.resumeCountdown();
        }
    }

    public void onMovieStart() {
        // A new movie starting closes any open countdown and clears the flag so the next episode
        // end can show the dialog again.
        if (sleepDialog != null && dialogShowing) {
            sleepDialog.dismissDialog();
            dialogShowing = false;
        }
    }

    public void onNextVideoPrepareStart() {
        if (checkSleepTimer(true)) {
            showSleepDialog();
        }
    }

    public void onPrepared() {
        // Refreshes the mode from the shared timer count before the first check for this video.
        sleepTimerMode = PlayerSleepTimer.sleepTimerCount;
        checkSleepTimer(false);
    }

    /**
     * Opens the dialog once playback is within 10000 ms of the effective end, chosen the same way
     * as in adjustSeekTime. With an end time of 1200 s, progress of 1191000 ms leaves 9000 ms and
     * triggers it. The dialogShowing check comes before the timer check, so repeated progress
     * updates do not reopen the dialog.
     */
    @Override
    public void onProgressChanged(long currentProgress) {
        PlayerInfo playerInfo = player.getPlayerInfo();

        if (player != null && playerInfo != null) {
            long duration = player.getDuration();
            long adjustedDuration = StringUtils.toInt(playerInfo.getVideoInfo().getEndTime(), 0) * 1000L;
            boolean skipEnd = player.getQYVideoView().getPlayerConfig().getControlConfig().isAutoSkipTrailer();

            PlayerLog.d("PlayerSleepTimerPresenter", "Progress Change : currentTime = " + currentProgress
                    + ", totalTime = " + duration
                    + ", videoEndTime = " + adjustedDuration
                    + ", video skipEnd = " + skipEnd);

            if (skipEnd && adjustedDuration > 0) {
                if ((adjustedDuration - currentProgress) <= 10000L
                        && !dialogShowing && checkSleepTimer(true)) {
                    showSleepDialog();
                }
            } else {
                if ((duration - currentProgress) <= 10000L
                        && !dialogShowing && checkSleepTimer(true)) {
                    showSleepDialog();
                }
            }
        }
    }

    public void onPlayerStop() {
        // A player stop finishes the countdown immediately instead of just dismissing it.
        if (sleepDialog != null && dialogShowing) {
            sleepDialog.completeAndClose();
        }
    }

    public PlayerSleepTimer getSleepTimer() {
        return sleepTimer;
    }

    public void onActivityStop() {
        if (sleepDialog != null && dialogShowing) {
            sleepDialog.pauseCountdown();
        }
    }

    /**
     * Returns without doing anything if the activity is gone or finishing, or if a dialog is
     * already showing. It shows a tip before choosing a path, and in picture-in-picture mode that
     * tip is all it does.
     */
    public void showSleepDialog() {
        DebugLog.log("Timer", "showTimerDailog", 5);
        if (activity == null || activity.isFinishing() || dialogShowing) return;

        if (PipHelper.isInPipMode(activity)) {
            player.showPlayerTip(RequestParamFactory.createMiddlePriority(16, "pstp.sleep_dialog_pip"));
            return;
        }

        player.showPlayerTip(RequestParamFactory.createMiddlePriority(16, "pstp.sleep_dialog"));
        // In half screen the flag is set first, so no other dialog opens while the panel animates.
        // When the listener reports that showing has ended, the flag is cleared and this method
        // runs again.
        if (player != null && player.isHalfScreen()) {
            SplitScreenAnimationListener animationListener = new SplitScreenAnimationListener() {
                @Override
                public void onShowStateChanged(boolean showingStart) {
                    if (!showingStart) {
                        dialogShowing = false;
                        showSleepDialog();
                    }
                }
            };
            dialogShowing = true;
            player.showPanelAction(animationListener);
            return;
        }

        TimerDialogCallback callback = new TimerDialogCallback() {

            @Override
            public int getDialogType() {
                return player != null ? player.getDialogType() : 0;
            }

            @Override
            public void onExit() {
                // Saves the need to restore keep-screen-on, which onActivityPause does on the next
                // pause.
                pendingRestart = true;
                ScreenLockHelper.setKeepScreenOn(activity, player.getScreenOnKey(), false,
                        ScreenLockHelper.defaultSourceCode);
            }

            @Override
            public void doDismiss() {
                dialogShowing = false;
            }

            @Override
            public void onStopRequested() {
                dialogShowing = false;
                // Debounces stop requests: a second request within 2000 ms of the last one that
                // was acted on is only logged, and lastBackPressTime is not updated for it.
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime < 2000) {
                    DebugLog.log("qiyippsplay", "keyBack ignore");
                } else {
                    lastBackPressTime = now;
                    player.showPlayerTip(RequestParamFactory.createMiddlePriority(16, "sleep_dialog_pip"));
                }
            }

            @Override
            public void onContinue() {
                dialogShowing = false;
                if (sleepTimer != null) {
                    // Continuing turns the timer off so it does not stop this video again.
                    sleepTimer.setActive(false);
                }

                BaseState baseState = (BaseState) player.getQYVideoView().getCurrentState();
                // While the player is between prepared and stopped, the cancel tip is shown later;
                // otherwise the preview panel is told it is ready.
                if (baseState != null && baseState.isOnOrAfterPrepared() && baseState.isBeforeStopped()) {
                    player.showPlayerTipLater(RequestParamFactory.createMiddlePriority(16, "tc_cancel"));
                } else {
                    player.onPreviewPanelReady();
                }
                if (player != null) {
                    player.resetRewardPanel();
                }
            }

            @Override
            public void onAutoClose() {
                if (sleepTimer != null) {
                    sleepTimer.setActive(false);
                }
                if (player != null) {
                    player.resetRewardPanel();
                }
            }

            @Override
            public PlayerInfo getPlayerInfo() {
                return player != null ? player.getPlayerInfo() : null;
            }
        };

        // Set before the controller is built, so progress updates that arrive while the dialog is
        // opening cannot start a second one.
        dialogShowing = true;
        sleepDialog = new TimerDialogController(activity, callback);

        if (player != null) {
            player.getBufferInfo();
        }
        sleepDialog.showDialog(0);
    }
}
