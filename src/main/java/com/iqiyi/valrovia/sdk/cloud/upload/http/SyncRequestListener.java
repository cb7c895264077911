package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Listener of a synchronous request: keeps the response body as the client's result, or hands a
 * failure to the client, which records its error type and gives no result.
 */
class SyncRequestListener implements IRequestListener {

    private final HttpSyncClient client;

    SyncRequestListener(HttpSyncClient client) {
        this.client = client;
    }

    @Override
    public void onStart(RequestParams requestParams) {
    }

    @Override
    public void onFinish(RequestParams requestParams) {
    }

    @Override
    public void onResponse(int statusCode, Headers headers, Response response, RequestParams requestParams) {
        try {
            client.result = response.body().string();
        } catch (IOException e) {
            client.result = client.onSyncRequestFailed(e, HttpErrorType.ERROR_SERVICE_EXCEPTION);
        }
    }

    @Override
    public void onCanceled(RequestParams requestParams) {
    }

    @Override
    public void onFailure(Throwable error, HttpErrorType errorType, RequestParams requestParams) {
        client.result = client.onSyncRequestFailed(error, errorType);
    }
}
