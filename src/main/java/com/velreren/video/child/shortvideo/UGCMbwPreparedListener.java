package com.velreren.video.child.shortvideo;

import android.media.MediaPlayer;

import com.iqiyi.videoar.dance.score.DanceScoreManager;

/** The dance video is ready: its start time is noted and the scorer counts from it. */
class UGCMbwPreparedListener implements MediaPlayer.OnPreparedListener {
    private final UGCMbwActivity activity;

    UGCMbwPreparedListener(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.startTime = System.currentTimeMillis();
        DanceScoreManager.y().I(activity.startTime);
    }
}
