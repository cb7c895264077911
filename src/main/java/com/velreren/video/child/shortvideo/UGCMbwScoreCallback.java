package com.velreren.video.child.shortvideo;

import com.iqiyi.videoar.dance.score.DanceScoreManager;

/** Tells the dance scorer how far the dance video has played, in milliseconds. */
class UGCMbwScoreCallback implements DanceScoreManager.IGetFrameTime {
    private final UGCMbwActivity activity;

    UGCMbwScoreCallback(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public long a() {
        return activity.videoView.getCurrentPosition();
    }
}
