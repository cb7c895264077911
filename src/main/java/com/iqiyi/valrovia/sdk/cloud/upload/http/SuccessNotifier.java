package com.iqiyi.valrovia.sdk.cloud.upload.http;

/**
 * Main-thread post of HttpRequest's response adapter: the parsed answer.
 */
class SuccessNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;
    private final Object result;

    SuccessNotifier(HttpRequest.StringResponseAdapter adapter, Object result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onSuccess(adapter.requestType, result);
    }
}
