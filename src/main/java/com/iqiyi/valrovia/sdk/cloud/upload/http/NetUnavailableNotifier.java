package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;

/**
 * Main-thread post of HttpRequest.startRequest: no network, so nothing is sent (no-network code 210).
 */
class NetUnavailableNotifier implements Runnable {

    private final HttpRequest request;
    private final HttpRequest.HttpListener listener;
    private final DataRequestType type;

    NetUnavailableNotifier(HttpRequest request, HttpRequest.HttpListener listener, DataRequestType type) {
        this.request = request;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailure(type, UploadErrorCode.ERROR_NET_NO_NETWORK);
        }
    }
}
