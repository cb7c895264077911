/*
 * Receives the share-config response for a game. It rejects a null response, a code other than 0,
 * or a missing "data" object, and logs each reason under both the collect-guide and moments-share
 * tags. Otherwise it posts the "data" object to the UI thread for ShareDataRunnable. The immediate
 * flag marks a resume-time refresh, and uid is the subscribeUid captured when the request was
 * built.
 */
package com.iqiyi.webcontainer.interactive;

import logging.Logger2;

import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 分享数据请求回调
 */
class QycTitleController$ShareDataCallback implements IHttpCallback<JSONObject> {
    final QycTitleController controller;
    final String gameId;
    final boolean immediate;
    final String uid;

    QycTitleController$ShareDataCallback(QycTitleController controller, String gameId, boolean immediate, String uid) {
        this.controller = controller;
        this.gameId = gameId;
        this.immediate = immediate;
        this.uid = uid;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt also reads a string "0" as 0. Any other code, or a missing one (default -1), ends
        // the flow here, so no collect button or share config is applied.
        if (response == null || response.optInt("code", -1) != 0) {
            Logger2.info("QycCollectGuide", "gameId=" + gameId
                    + ", decision=not_show:share_data_response_failed, code="
                    + (response == null ? "null" : (Object) Integer.valueOf(response.optInt("code", -1))));
            Logger2.info("QycWechatMomentsShare", "gameId=" + gameId
                    + ", decision=not_start:share_data_response_failed, code="
                    + (response == null ? "null" : (Object) Integer.valueOf(response.optInt("code", -1))));
            return;
        }
        JSONObject shareData = response.optJSONObject("data");
        if (shareData == null) {
            Logger2.info("QycCollectGuide", "gameId=" + gameId + ", decision=not_show:share_data_missing");
            Logger2.info("QycWechatMomentsShare", "gameId=" + gameId + ", decision=not_start:share_data_missing");
            return;
        }
        controller.runOnUi(new QycTitleController$ShareDataRunnable(this, shareData));
    }

    /**
     * A transport error is logged three times: the message under the controller tag, and the
     * exception's class name under each feature tag. Nothing is posted to the UI.
     */
    @Override
    public void onErrorResponse(HttpException exception) {
        Logger2.error("QycTitleController", "requestQycSubscribeInfo failed: "
                + (exception == null ? "unknown" : exception.getMessage()));
        Logger2.info("QycCollectGuide", "gameId=" + gameId + ", decision=not_show:share_data_request_error, error="
                + (exception == null ? "unknown" : exception.getClass().getSimpleName()));
        Logger2.info("QycWechatMomentsShare", "gameId=" + gameId + ", decision=not_start:share_data_request_error, error="
                + (exception == null ? "unknown" : exception.getClass().getSimpleName()));
    }
}
