package com.iqiyi.valrovia.sdk.cloud.upload.http;

/**
 * Main-thread post of HttpRequest's response adapter: the request has started.
 */
class StartNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;

    StartNotifier(HttpRequest.StringResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onStart(adapter.requestType);
    }
}
