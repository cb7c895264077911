package com.velreren.video.child.net;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import java.util.ArrayList;

/**
 * Answer of {@link IfaceDealDetailRecord#getResult}: the reply's orders, parsed by the task, go to
 * the caller as a list (null when the reply holds none); a reply that is not JSON or a failed
 * request goes to the caller as a failure. The request is released after either answer.
 */
class DealDetailCallback implements IHttpCallback<String> {

    private final IfaceDealDetailRecord task;
    private final BaseInfaceTask.ResultCallback callback;
    private final Request<String> request;

    DealDetailCallback(IfaceDealDetailRecord task, BaseInfaceTask.ResultCallback callback, Request<String> request) {
        this.task = task;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<?> records;
        try {
            records = task.parseRecords(new JSONObject(response));
        } catch (Exception e) {
            task.clearReference(request);
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        task.clearReference(request);
        if (callback != null) {
            callback.onResponse(records, null);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        task.clearReference(request);
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
