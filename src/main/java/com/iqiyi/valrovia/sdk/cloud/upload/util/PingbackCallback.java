package com.iqiyi.valrovia.sdk.cloud.upload.util;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Listener of an upload pingback request: the pingback is fire-and-forget, so the outcome is only
 * logged.
 */
class PingbackCallback implements IRequestListener {

    private final UploadPingback pingback;

    PingbackCallback(UploadPingback pingback) {
        this.pingback = pingback;
    }

    @Override
    public void onStart(RequestParams requestParams) {
    }

    @Override
    public void onFinish(RequestParams requestParams) {
    }

    @Override
    public void onResponse(int statusCode, Headers headers, Response response, RequestParams requestParams) {
        LogUtils.logd("upload pingback sent, status " + statusCode);
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void onCanceled(RequestParams requestParams) {
        LogUtils.logd("upload pingback canceled");
    }

    @Override
    public void onFailure(Throwable error, HttpErrorType errorType, RequestParams requestParams) {
        LogUtils.loge("upload pingback failed, errorType = " + errorType
                + (error != null ? ", " + error : ""));
    }
}
