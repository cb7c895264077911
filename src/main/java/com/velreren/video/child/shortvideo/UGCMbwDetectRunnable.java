package com.velreren.video.child.shortvideo;

import android.graphics.RectF;

import com.iqiyi.videoar.dance.score.DanceScoreManager;
import com.iqiyi.videoar.dance.score.ScoreResult;
import com.iqiyi.videoar.video_ar_sdk.ARSession;

import java.util.List;

import logging.Logger2;

/**
 * Checks the score of the last period. A score of 10 or more plays the next of the tab's
 * animations over the camera picture (in turn, while the video plays); an error in the score
 * asks the child, once per page, to come back to the middle of the picture, with the video
 * turned down under the prompt.
 */
class UGCMbwDetectRunnable implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwDetectRunnable(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScoreResult scoreResult = DanceScoreManager.y().z();
        Logger2.d(UGCMbwActivity.TAG, "period score = ", scoreResult.a, " error= ", scoreResult.b);
        if (scoreResult.a >= 10) {
            List<String> paths = activity.filterNames;
            if (paths != null && paths.size() > 0) {
                activity.tabIndex %= paths.size();
                int index = activity.tabIndex;
                if (activity.videoView.isPlaying() && activity.videoView.getDuration() != 0) {
                    ARSession session = activity.arSession;
                    if (!session.hasSprite(index)) {
                        session.addSprite(index, paths.get(index));
                        session.setSpriteRegion(index, new RectF(0.0f, 0.0f, 1.0f, 1.0f));
                        session.setSpriteLoop(index, false);
                        session.setSpriteFPS(index, 12.0f);
                    }
                    session.setSpritePlayFrame(index, 0);
                    session.playSprite(index);
                }
                activity.tabIndex++;
            }
            return;
        }
        if (!activity.hasPlayed && scoreResult.b != new ScoreResult().b && !activity.paused) {
            activity.hasPlayed = true;
            activity.setVideoVolume(0.2f, activity.videoView);
            activity.startDetection(UGCMbwDetectionCallback.CENTER_PROMPT);
        }
    }
}
