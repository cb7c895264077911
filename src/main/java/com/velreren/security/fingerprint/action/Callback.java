/*
 * Callback contract with separate failure and success hooks, each receiving a result of type T.
 */
package com.velreren.security.fingerprint.action;

import keep.KeepAnnotation;

@KeepAnnotation
public interface Callback<T> {
    void onFailed(T result);
    void onSuccess(T result);
}
