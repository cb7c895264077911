package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;

/**
 * Main-thread post of HttpRequest's response adapter: the request was cancelled (user-cancel code 105).
 */
class CancelNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;

    CancelNotifier(HttpRequest.StringResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onFailure(adapter.requestType, UploadErrorCode.ERROR_USER_CANCEL);
    }
}
