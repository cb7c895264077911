package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;

/**
 * Main-thread post of HttpRequest's response adapter: the answer could not be read (JSON code 203).
 */
class ResultNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;

    ResultNotifier(HttpRequest.StringResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onFailure(adapter.requestType, UploadErrorCode.ERROR_NET_JSON_DATA);
    }
}
