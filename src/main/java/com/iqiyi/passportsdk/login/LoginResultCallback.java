package com.iqiyi.passportsdk.login;

/**
 * Told when a login the caller waits for succeeds (see LoginManager.setLoginResultCallback).
 */
public interface LoginResultCallback {

    /** The login succeeded; result carries nothing more (null). */
    void onSuccess(Object result);
}
