package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.teldetix.video.cartoon.score.model.SignData;

/** The share task completed after sharing the book: the points it granted are awarded. */
class ShareRewardCallback2 implements ResponseCallback<SignData> {
    final BookReadingActivity activity;

    ShareRewardCallback2(BookReadingActivity activity) {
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
