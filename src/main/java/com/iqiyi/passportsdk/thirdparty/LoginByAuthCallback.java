package com.iqiyi.passportsdk.thirdparty;

import app.passport.finger.SimpleCallback;

/**
 * Answer of the sign-in with the auth cookie that a third-party sign-in returned: the sign-in
 * callback hears of success, and of any failure, network errors included, as a failed sign-in.
 */
class LoginByAuthCallback implements SimpleCallback {

    private final ThirdpartyLoginCallback callback;

    LoginByAuthCallback(ThirdpartyLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onNetworkError() {
        callback.onFailed();
    }

    @Override
    public void onFailed(String code, String message) {
        callback.onFailed();
    }
}
