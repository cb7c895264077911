package com.velreren.video.child.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.iqiyi.videoar.dance.score.DanceScoreManager;
import com.iqiyi.videoar.dance.score.ScoreResult;

import logging.Logger2;

/**
 * The dance is over: the recording stops and the stars of the total score play (three for 50 to
 * 100, two for 11 to 49, one otherwise), the dance's points are claimed, and when the stars have
 * played the recording goes to the publish page.
 */
class UGCMbwShowRunnable extends AnimatorListenerAdapter implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwShowRunnable(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopRecording();
        ScoreResult scoreResult = DanceScoreManager.y().A();
        Logger2.d(UGCMbwActivity.TAG, "total score = ", scoreResult.a, " error= ", scoreResult.b);
        int score = scoreResult.a;
        activity.ugc_mbw_star.setVisibility(View.VISIBLE);
        activity.ugc_mbw_star_bg.setVisibility(View.VISIBLE);
        if (score >= 50 && score <= 100) {
            activity.ugc_mbw_star.setAnimation("ugc_mbw_star3.json");
        } else if (score >= 11 && score <= 49) {
            activity.ugc_mbw_star.setAnimation("ugc_mbw_star2.json");
        } else {
            activity.ugc_mbw_star.setAnimation("ugc_mbw_star1.json");
        }
        activity.submitScore();
        activity.ugc_mbw_star.addAnimatorListener(this);
        activity.ugc_mbw_star.playAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.ugc_mbw_star.removeAnimatorListener(this);
        activity.hideStartAnimation();
        activity.openPublish();
    }
}
