package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;

/**
 * Main-thread post of HttpRequest's response adapter: the request failed; the http error type is turned into the upload error code.
 */
class FailureNotifier implements Runnable {

    private final HttpRequest.StringResponseAdapter adapter;
    private final HttpErrorType errorType;

    FailureNotifier(HttpRequest.StringResponseAdapter adapter, HttpErrorType errorType) {
        this.adapter = adapter;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onFailure(adapter.requestType, UploadErrorCode.getErrorCode(errorType));
    }
}
