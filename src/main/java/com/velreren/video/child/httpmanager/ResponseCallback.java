/*
 * Receives a request's outcome: a typed result on success, or a code and error object on failure.
 */
package com.velreren.video.child.httpmanager;

public interface ResponseCallback<T> {

    void onSuccess(int code, T response);

    void onFail(int code, Object exception);

}
