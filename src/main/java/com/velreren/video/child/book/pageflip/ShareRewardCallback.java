package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.teldetix.video.cartoon.score.model.SignData;

/**
 * The share task's progress for today, read when the book opens: once the day's limit is reached
 * the share earns nothing more, so no reward is asked for after sharing.
 */
class ShareRewardCallback implements ResponseCallback<SignData> {
    final BookReadingActivity activity;

    ShareRewardCallback(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, SignData data) {
        if (data != null && data.getLimitPerDay() > 0 && data.getProcessCount() >= data.getLimitPerDay()) {
            activity.shareScoreRequested = true;
        }
    }

    @Override
    public void onFail(int code, Object exception) {
    }
}
