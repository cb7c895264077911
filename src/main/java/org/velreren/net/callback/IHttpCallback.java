package org.velreren.net.callback;

import org.velreren.net.exception.HttpException;

/**
 * Result of an asynchronous {@link org.velreren.net.Request}: the parsed result, or the failure.
 * Called on the main thread unless the request was built with callBackOnWorkThread().
 */
public interface IHttpCallback<T> {

    void onResponse(T response);

    void onErrorResponse(HttpException exception);
}
