package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.ResponseCallback;

import logging.Logger2;

/** The answer to the recording reward task (point_6, ugc_2): it is only logged. */
class ScoreTaskCallback implements ResponseCallback<String> {
    final UGCRecordActivity activity;

    ScoreTaskCallback(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        Logger2.info(UGCRecordActivity.TAG, "score task done " + code);
    }

    @Override
    public void onFail(int code, Object error) {
        Logger2.info(UGCRecordActivity.TAG, "score task failed " + code + " " + error);
    }
}
