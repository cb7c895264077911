package com.velreren.video.child.shortvideo;

import com.iqiyi.videoar.dance.score.DanceScoreManager;

/**
 * The scorer saw a person (or not). The first sighting while scoring is on is kept, and the
 * failure notice that waits for one is called off.
 */
class UGCMbwDetectedPerson implements DanceScoreManager.IDetectedPerson {
    private final UGCMbwActivity activity;

    UGCMbwDetectedPerson(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean isOk) {
        if (isOk && activity.scoringActive && !activity.personDetected) {
            activity.personDetected = true;
            if (activity.handler != null) {
                activity.handler.removeCallbacks(activity.inactivityRunnable);
            }
        }
    }
}
