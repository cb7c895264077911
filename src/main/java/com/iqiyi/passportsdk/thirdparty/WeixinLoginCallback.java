package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Answer of the request by which the WeChat authorization code is traded for an auth cookie. The parser has already kept what the next step reads
 * (the cookie, the new-device data) in LoginFlow; this routes the server's code to the sign-in
 * callback, and a failed request or an empty answer counts as a failed sign-in.
 */
class WeixinLoginCallback implements ICallback<UserInfo.LoginResponse> {

    private final ThirdpartyLoginCallback callback;

    WeixinLoginCallback(String code, ThirdpartyLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserInfo.LoginResponse response) {
        if (response == null || response.code == null) {
            callback.onFailed();
            return;
        }
        ThirdpartyLogin.handleResponse(response.code, response.msg, callback);
    }

    @Override
    public void onFailed(Object error) {
        callback.onFailed();
    }
}
