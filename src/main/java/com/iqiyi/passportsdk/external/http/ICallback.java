package com.iqiyi.passportsdk.external.http;

/**
 * Result of a passport http request: the parsed result on success, or the error (an exception,
 * a response object or a message) on failure.
 */
public interface ICallback<T> extends http3.Callback2<T> {

    void onSuccess(T result);

    void onFailed(Object error);
}
