package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.teldetix.video.cartoon.score.model.SignData;

/** The reading-score task completed for a recorded page: the points it granted are awarded. */
class ScoreRewardCallback implements ResponseCallback<SignData> {
    final BookReadingActivity activity;

    ScoreRewardCallback(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, SignData data) {
        if (data != null && data.getScore() > 0) {
            activity.awardScore(data.getScore());
        }
    }

    @Override
    public void onFail(int code, Object exception) {
    }
}
