package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Answer of the request by which the token a third-party sign-in handed over is saved. The parser has already kept what the next step reads
 * (the cookie, the new-device data) in LoginFlow; this routes the server's code to the sign-in
 * callback, and a failed request or an empty answer counts as a failed sign-in.
 */
class ThirdLoginFlowCallback implements ICallback<UserInfo.LoginResponse> {

    private final ThirdpartyLoginCallback callback;

    ThirdLoginFlowCallback(int type, String openId, String accessToken, String nickname, String photo, String expires, ThirdpartyLoginCallback callback) {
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
