package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;

/**
 * Main-thread post of HttpRequest's response adapter: the server answered with an empty body (no-data code 202).
 */
class EmptyResponseNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;

    EmptyResponseNotifier(HttpRequest.StringResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onFailure(adapter.requestType, UploadErrorCode.ERROR_NET_NODATA);
    }
}
