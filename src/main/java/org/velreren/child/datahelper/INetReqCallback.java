/*
 * Result callback for a network request: onSuccess receives the typed data, and onFail receives a
 * ResultCode plus untyped data.
 */
package org.velreren.child.datahelper;

public interface INetReqCallback<T> {
    void onSuccess(T data);

    void onFail(ResultCode code, Object data);

    enum ResultCode {
        SUCCESS,
        NET_EXCEPTION,
        ERROR,
        EMPTY
    }
}
