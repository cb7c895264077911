/*
 * Adapts IRequestListener for callers that want the response body as text. onResponse reads the
 * body into mContent and passes it to the abstract onSuccess. A read error or a missing body goes
 * to onFailure with ERROR_SERVICE_EXCEPTION instead. The other callbacks do nothing, so subclasses
 * override only those they need.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.listener;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

public abstract class StringResponseHandler implements IRequestListener {
    /**
     * Holds the most recently read body and stays null until a response with a body arrives.
     */
    protected String mContent = null;

    @Override
    public void onStart(RequestParams requestParams) {

    }

    @Override
    public void onFinish(RequestParams requestParams) {

    }

    @Override
    public void onResponse(int statusCode, Headers headers, Response response, RequestParams requestParams) {
        // The status code is not checked here, so an error status that carries a body still
        // reaches onSuccess.
        if (response != null && response.body() != null) {
            try {
                // OkHttp's string() reads the body fully and closes it, so the text is kept in
                // mContent because the body cannot be read a second time.
                mContent = response.body().string();
                LogUtils.logd("response body: " + mContent);
                onSuccess(statusCode, headers, mContent, requestParams);

            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logd("Request Failed!!!, could not open response entity!!!");
                onFailure(e, HttpErrorType.ERROR_SERVICE_EXCEPTION, requestParams);
            }
        } else {
            LogUtils.logd("Request Failed!!!,  response entity == null !!!");
            // No Throwable exists in this case, so onFailure receives null for the error.
            onFailure(null, HttpErrorType.ERROR_SERVICE_EXCEPTION, requestParams);
        }
    }

    @Override
    public void onCanceled(RequestParams requestParams) {

    }

    @Override
    public void onFailure(Throwable error, HttpErrorType errorType, RequestParams requestParams) {

    }

    public abstract void onSuccess(int statusCode, Headers headers, String responseString, RequestParams requestParams);
}
