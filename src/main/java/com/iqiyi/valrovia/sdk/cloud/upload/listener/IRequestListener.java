/*
 * Callback contract for one OkHttp request: start, finish, raw response with status code and
 * headers, cancellation and failure. Each callback receives the RequestParams the request was made
 * with.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.listener;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;

import okhttp3.Headers;
import okhttp3.Response;

public interface IRequestListener {

    void onStart(RequestParams requestParams);

    void onFinish(RequestParams requestParams);

    void onResponse(int statusCode, Headers headers, Response response, RequestParams requestParams);

    void onCanceled(RequestParams requestParams);

    void onFailure(Throwable error, HttpErrorType errorType, RequestParams requestParams);
}
