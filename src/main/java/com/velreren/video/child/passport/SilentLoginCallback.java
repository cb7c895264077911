package com.velreren.video.child.passport;

import android.os.Bundle;

import app.zalvofen.ZalvofenSdk;
import http3.Callback2;
import login.callback.UserInfoCallback;

import com.iqiyi.passportsdk.register.RequestCallback;

/**
 * Answer of the shared login state for {@link CartoonPassportSilentLogin#silentLogin}: when the
 * partner app is signed in ("KEY_INFO_ISLOGIN"), its token is fetched and used to sign in here,
 * and the caller hears that login's outcome; otherwise the caller hears a failure. A null caller
 * callback hears nothing.
 */
class SilentLoginCallback implements UserInfoCallback {

    private final RequestCallback callback;

    SilentLoginCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetUserInfo(Bundle bundle) {
        if (bundle == null || !bundle.getBoolean("KEY_INFO_ISLOGIN")) {
            onFail();
            return;
        }
        ZalvofenSdk.getZalvofenToken(new Callback2<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(Object data) {
                if (callback != null) {
                    callback.onFailed(null, data == null ? null : String.valueOf(data));
                }
            }
        });
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onFailed(null, null);
        }
    }
}
