package com.velreren.video.child.passport;

import android.os.Bundle;

import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.velreren.video.child.passport.sdklogin.ThirdPartLoginCallback;

import java.lang.ref.WeakReference;

/**
 * Takes the QQ SDK authorization's result (uid and access_token, or null) to the login screen:
 * a token goes to the presenter's third-party login (type 4), null tells the view the QQ
 * login failed. Either side may have been collected in the meantime; then nothing is told.
 */
public class QQLoginCallback implements ThirdPartLoginCallback {

    private static final int LOGIN_TYPE = 4;

    private final WeakReference<ThirdLoginContract.Presenter> presenterRef;
    private final WeakReference<ThirdLoginContract.View> viewRef;

    public QQLoginCallback(WeakReference<ThirdLoginContract.Presenter> presenterRef, WeakReference<ThirdLoginContract.View> viewRef) {
        this.presenterRef = presenterRef;
        this.viewRef = viewRef;
    }

    @Override
    public void callback(Bundle b) {
        String uid = b == null ? null : b.getString("uid");
        String token = b == null ? null : b.getString("access_token");
        if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
            ThirdLoginContract.View view = viewRef.get();
            if (view != null) {
                view.onThirdLoginFailed(LOGIN_TYPE);
            }
            return;
        }
        ThirdLoginContract.Presenter presenter = presenterRef.get();
        if (presenter != null) {
            presenter.thirdpartyLogin(LOGIN_TYPE, uid, token, "", "");
        }
    }
}
