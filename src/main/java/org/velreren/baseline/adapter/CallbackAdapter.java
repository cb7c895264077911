package org.velreren.baseline.adapter;

import com.velreren.net.adapter.INetworkCallback;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** Hands the network library's result of a request to the adapter request's callback. */
class CallbackAdapter<T> implements IHttpCallback<T> {

    private final INetworkCallback<T> callback;

    /** @param operator the operator that sent the request (kept for its callers' shape) */
    CallbackAdapter(QYNetworkOperator operator, INetworkCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(T response) {
        callback.onResponse(response);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        callback.onErrorResponse(exception);
    }
}
