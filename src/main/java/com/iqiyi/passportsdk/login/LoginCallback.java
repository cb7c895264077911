package com.iqiyi.passportsdk.login;

/**
 * What a login started for a caller reports back: success or failure. A success may carry the
 * login's result (null when there is none); it counts as a login success.
 *
 * @param <T> the type of the result a success carries
 */
public abstract class LoginCallback<T> {

    public abstract void onLoginSuccess();

    public abstract void onLoginFailed();

    /** A success with the login's result. */
    public void onSuccess(T result) {
        onLoginSuccess();
    }
}
