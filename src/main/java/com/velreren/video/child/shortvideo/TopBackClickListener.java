package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.HttpCallback;

/** The topic list arrived: the topics are offered; without it the topic stays off. */
class TopBackClickListener implements HttpCallback<String> {
    private final ShortVideoPublishActivity activity;

    TopBackClickListener(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (!activity.isFinishing()) {
            activity.parseTagList(response);
        }
    }

    @Override
    public void onFail(int code, Object exception) {
    }
}
