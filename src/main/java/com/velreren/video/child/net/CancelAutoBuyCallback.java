package com.velreren.video.child.net;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Answer of {@link IfaceCancelAutoBuy#getResult}: the server's reply text goes to the caller (no
 * page is parsed from it); a failure goes to the caller as is.
 */
class CancelAutoBuyCallback implements IHttpCallback<String> {

    private final IfaceCancelAutoBuy task;
    private final BaseInfaceTask.ResultCallback callback;

    CancelAutoBuyCallback(IfaceCancelAutoBuy task, BaseInfaceTask.ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (callback != null) {
            callback.onResponse(response, null);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
