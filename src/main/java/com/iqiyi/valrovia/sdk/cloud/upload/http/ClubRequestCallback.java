package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;

/**
 * Main-thread post of HttpRequest.startRequest: no request parameters, so nothing is sent (parameter code 102).
 */
class ClubRequestCallback implements Runnable {

    private final HttpRequest request;
    private final HttpRequest.HttpListener listener;
    private final DataRequestType type;

    ClubRequestCallback(HttpRequest request, HttpRequest.HttpListener listener, DataRequestType type) {
        this.request = request;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailure(type, UploadErrorCode.ERROR_PARAMETER);
        }
    }
}
