package com.velreren.net.adapter;

/**
 * The answer of a request sent with HttpRequest.sendRequest: the parsed response, or the error
 * that ended it.
 */
public interface INetworkCallback<T> {
    void onResponse(T response);

    void onErrorResponse(Exception e);
}
