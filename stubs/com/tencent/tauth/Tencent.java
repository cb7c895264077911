// Stand-in for the QQ open SDK's entry point (the QQ SDK and the QQ app are not available here):
// a login cannot be made, so login() reports an error to its listener at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    /** Keeps the token of a login, for the requests made after it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ login is not available", appId));
        }
        return -1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hands a login result the QQ app returned to the listener; with no QQ app there is none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** The host's answer to the SDK's privacy prompt; the stand-in keeps no state. */
    public static void setIsPermissionGranted(boolean granted) {
    }

    /** The SDK's release of the login session; the stand-in holds none. */
    public void a() {
    }
}
