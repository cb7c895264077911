/*
 * Reports the outcome of a login-or-register attempt: success, failure, login protection or a
 * network error.
 */
package com.iqiyi.passportsdk.register;

public interface LoginOrRegisterCallback {

    void onSuccess(String uid, boolean isNewUser);

    void onFailed(String message);

    void onLoginProtect(String token);

    void onNetworkError();

}
