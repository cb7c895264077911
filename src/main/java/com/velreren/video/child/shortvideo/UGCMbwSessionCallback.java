package com.velreren.video.child.shortvideo;

import com.iqiyi.videoar.dance.score.DanceScoreManager;
import com.iqiyi.videoar.video_ar_sdk.ARSession;

import logging.Logger2;

/**
 * The camera session's frame callback while the dance is recorded: the body detection of each
 * frame goes to the dance scorer once scoring is on. Detection always goes on.
 */
class UGCMbwSessionCallback implements ARSession.IARCallback {
    private final UGCMbwActivity activity;

    UGCMbwSessionCallback(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean OnGotFrame(byte[] frame, String defaultDetectJsonResult) {
        if (activity.scoringActive && defaultDetectJsonResult != null) {
            DanceScoreManager.y().w().OnDetect(defaultDetectJsonResult);
        }
        return true;
    }

    @Override
    public void OnStats(String statsJson) {
        Logger2.d(UGCMbwActivity.TAG, "stats=", statsJson);
    }
}
