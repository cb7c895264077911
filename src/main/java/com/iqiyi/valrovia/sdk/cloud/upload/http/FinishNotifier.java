package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

/**
 * Main-thread post of HttpRequest's response adapter: the request is over. HttpListener has no
 * finish hook (start, success and failure are reported on their own), so this only logs it.
 */
class FinishNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;

    FinishNotifier(HttpRequest.StringResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        LogUtils.logd(HttpRequest.TAG, "request finished: " + adapter.requestType);
    }
}
