package com.velreren.video.child.passport;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Hands the outcome of a request CartoonPassportHttpProxy sent to the passport request's
 * callback; a failure is logged and reported first.
 */
class RequestResponseCallback<T> implements IHttpCallback<T> {

    private final CartoonPassportHttpProxy proxy;
    private final HttpResponseParser<T> parser;
    private final HttpRequest<T> request;
    private final StringBuilder log;

    RequestResponseCallback(CartoonPassportHttpProxy proxy, HttpResponseParser<T> parser, HttpRequest<T> request, StringBuilder log) {
        this.proxy = proxy;
        this.parser = parser;
        this.request = request;
        this.log = log;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(T response) {
        ICallback<T> callback = request.getCallback();
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        CartoonPassportHttpProxy.reportRequestError(proxy, request.getUrl(), exception);
        CartoonPassportHttpProxy.logErrorResponse(proxy, log, exception);
        ICallback<T> callback = request.getCallback();
        if (callback != null) {
            callback.onFailed(exception);
        }
    }
}
