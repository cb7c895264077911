/*
 * Callback for the follow or unfollow request. Both the response and the error are moved to the UI
 * thread as runnables that carry this callback, so they can read the uid and flag captured when
 * the request was sent.
 */
package com.iqiyi.webcontainer.interactive;

import logging.Logger2;

import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 关注请求回调
 */
class QycTitleController$FollowCallback implements IHttpCallback<JSONObject> {
    final QycTitleController controller;
    final String uid;
    final int followFlag;

    QycTitleController$FollowCallback(QycTitleController controller, String uid, int followFlag) {
        this.controller = controller;
        this.uid = uid;
        this.followFlag = followFlag;
    }

    @Override
    public void onResponse(JSONObject response) {
        controller.runOnUi(new QycTitleController$FollowResponseRunnable(this, response));
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        // The UI step is posted before the log line. A null exception is logged as "unknown".
        controller.runOnUi(new QycTitleController$FollowErrorRunnable(this));
        Logger2.error("QycTitleController", "qyc follow request failed: "
                + (exception == null ? "unknown" : exception.getMessage()));
    }
}
