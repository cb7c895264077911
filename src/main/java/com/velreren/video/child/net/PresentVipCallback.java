package com.velreren.video.child.net;

import app.ads.CartoonApi;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;

/**
 * Answer of {@link IfacePresentVip#requestPresentVip}: a page whose kvpairs carry a "code" other
 * than "A00000" is a refusal, reported with the local message for that code (or the server's
 * "msg"); any other page goes to the caller. A failed request goes to the caller as a failure.
 */
class PresentVipCallback implements CartoonApi.ApiCallback {

    private final IfacePresentVip task;
    private final BaseInfaceTask.ResultCallback callback;

    PresentVipCallback(IfacePresentVip task, BaseInfaceTask.ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onCardLoaded(Object tag, Page page) {
        if (callback == null) {
            return;
        }
        JSONObject kv = page == null ? null : page.kvpairsMap;
        String code = kv == null ? "" : kv.optString("code");
        if (code.length() > 0 && !"A00000".equals(code)) {
            callback.onFailure(task.resolveErrorMessage(code, kv.optString("msg")));
            return;
        }
        callback.onResponse(tag, page);
    }

    @Override
    public void onCardError(Object tag) {
        if (callback != null) {
            callback.onFailure(tag);
        }
    }
}
