/*
 * Polls the player's position on the work thread and dispatches a progress change whenever the
 * position moves during a Playing state with video type 3. A RefreshProgress runnable runs one
 * poll and then reposts itself after the control config's refresh gap. Polling therefore continues
 * until stopRefreshChangeTask cancels it or release drops the player. The runnable reaches this
 * task only through a weak reference, and mCurrentPosition holds the last dispatched position so
 * that an unchanged position is not sent again.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Playing;

import java.lang.ref.WeakReference;

class VideoProgressChangeTask {
    private static final String TAG = "VideoProgressChangeTask";
    /**
     * Starts at 0 and returns to 0 on release, so a position of 0 is not dispatched while this
     * field still holds 0.
     */
    private long mCurrentPosition;
    private String mInstanceId;
    private QYMediaPlayer mQYMediaPlayer;
    private RefreshProgress mRefreshProgress;
    private IScheduledAsyncTask mScheduledAsyncTask;

    public static class RefreshProgress implements Runnable {
        /**
         * Weak, so a queued runnable does not keep the task alive; once the task is collected, run
         * does nothing and the loop stops.
         */
        private WeakReference<VideoProgressChangeTask> mTask;

        public RefreshProgress(VideoProgressChangeTask videoProgressChangeTask) {
            this.mTask = new WeakReference<>(videoProgressChangeTask);
        }

        @Override
        public void run() {
            VideoProgressChangeTask videoProgressChangeTask = this.mTask.get();
            if (videoProgressChangeTask != null) {
                QYMediaPlayer qYMediaPlayer = videoProgressChangeTask.mQYMediaPlayer;
                if (qYMediaPlayer != null) {
                    videoProgressChangeTask.updateVideoProgressIfNecessary();
                    QYPlayerConfig playerConfig = qYMediaPlayer.getPlayerConfig();
                    // Falls back to 1000 when the player has no config or no control config.
                    long refreshGap = playerConfig != null && qYMediaPlayer.getPlayerConfig().getControlConfig() != null ? qYMediaPlayer.getPlayerConfig().getControlConfig().getRefreshProgressGap() : 1000;
                    // The runnable is reposted after every poll, even when nothing was dispatched,
                    // so the loop keeps running while the player is set.
                    videoProgressChangeTask.startRefreshChangeTask(refreshGap);
                    if (PlayerSdkLog.isDebug()) {
                        // Recomputes the same gap only for the log line; scheduling has already
                        // used the value above.
                        refreshGap = qYMediaPlayer.getPlayerConfig() == null || qYMediaPlayer.getPlayerConfig().getControlConfig() == null ? 1000 : qYMediaPlayer.getPlayerConfig().getControlConfig().getRefreshProgressGap();
                        PlayerSdkLog.v("PLAY_SDK", "VideoProgressChangeTask(" + videoProgressChangeTask.mInstanceId + ")", "; getRefreshProgressGap : " + refreshGap);
                    }
                }
            }
        }
    }

    public VideoProgressChangeTask(QYMediaPlayer qYMediaPlayer, IScheduledAsyncTask iScheduledAsyncTask, String instanceId) {
        this.mQYMediaPlayer = qYMediaPlayer;
        this.mScheduledAsyncTask = iScheduledAsyncTask;
        this.mRefreshProgress = new RefreshProgress(this);
        this.mInstanceId = instanceId;
    }

    private void updateVideoProgressIfNecessary() {
        try {
            if (this.mQYMediaPlayer != null) {
                BaseState currentState = this.mQYMediaPlayer.getCurrentState();
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.v("PLAY_SDK", "VideoProgressChangeTask(" + this.mInstanceId + ")", "; currentState : " + currentState);
                }
                // Any other state or video type skips the dispatch; the cast treats a playing
                // state as a Playing instance.
                if (!currentState.isOnPlaying() || ((Playing) currentState).getVideoType() != 3) {
                    return;
                }
                long currentPosition = this.mQYMediaPlayer.getCurrentPosition();
                if (this.mCurrentPosition != currentPosition) {
                    if (PlayerSdkLog.isDebug()) {
                        PlayerSdkLog.v("PLAY_SDK", "VideoProgressChangeTask(" + this.mInstanceId + ")", "; updateVideoProgressIfNecessary position : " + currentPosition);
                    }
                    this.mCurrentPosition = currentPosition;
                    this.mQYMediaPlayer.dispatchVideoProgressChange(currentPosition);
                }
            }
        } catch (Exception e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        // Clearing the player stops RefreshProgress from polling or reposting, and the cancel
        // drops every pending work-thread task of that scheduler, not only the refresh runnable.
        this.mQYMediaPlayer = null;
        this.mCurrentPosition = 0;
        if (this.mScheduledAsyncTask != null) {
            this.mScheduledAsyncTask.cancelAllWorkThreadTasks();
        }
        this.mScheduledAsyncTask = null;
    }

    public void startRefreshChangeTask() {
        // Restarts polling with an immediate first run.
        stopRefreshChangeTask();
        startRefreshChangeTask(0);
    }

    public void stopRefreshChangeTask() {
        try {
            if (this.mScheduledAsyncTask != null) {
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.v("PLAY_SDK", "VideoProgressChangeTask(" + this.mInstanceId + ")", "; stopRefreshChangeTask " + this.mRefreshProgress.hashCode());
                }
                // Cancels only the refresh runnable, leaving other work-thread tasks on the
                // handler queued.
                this.mScheduledAsyncTask.cancelInWorkThread(this.mRefreshProgress);
            }
        } catch (Exception e) {
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v("PLAY_SDK", "VideoProgressChangeTask(" + this.mInstanceId + ")", "; stopRefreshChangeTask exception");
                e.printStackTrace();
            }
        }
    }

    private void startRefreshChangeTask(long delay) {
        try {
            if (this.mScheduledAsyncTask != null) {
                // Cancelling before posting keeps at most one pending copy of the runnable, so
                // repeated starts do not speed up polling.
                this.mScheduledAsyncTask.cancelInWorkThread(this.mRefreshProgress);
                this.mScheduledAsyncTask.executeInWorkThread(this.mRefreshProgress, delay);
            }
        } catch (Exception e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
