package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.teldetix.video.cartoon.score.model.SignData;

import cartoon.score.ScoreManager;

/** The points granted for the dance are added to the child's points; a failure changes nothing. */
class UGCMbwScoreRewardCallback implements ResponseCallback<SignData> {
    private final UGCMbwActivity activity;

    UGCMbwScoreRewardCallback(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, SignData signData) {
        if (signData != null) {
            ScoreManager.getInstance().addScore(signData.getScore());
        }
    }

    @Override
    public void onFail(int code, Object exception) {
    }
}
