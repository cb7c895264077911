// Stand-in for the QQ open SDK's profile request (the QQ SDK and its servers are not available
// here): the profile can't be fetched, so getUserInfo() reports an error to its listener at once.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ profile is not available", token == null ? "" : token.getAppId()));
        }
    }
}
