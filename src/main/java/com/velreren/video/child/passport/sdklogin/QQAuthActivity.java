/*
 * Runs a Tencent QQ login as soon as the activity is created and reports the outcome through the
 * shared ThirdPartLoginCallbackHolder callback. The SDK instance is built from the configured QQ
 * app id, activity results are passed back to it, and the inner listener receives its answer. A
 * JSON answer becomes a Bundle with uid, access_token and expires_in; a non-JSON answer, an error
 * or a cancel yields null instead. Every outcome then calls a() on the SDK instance and finishes
 * the activity.
 */
package com.velreren.video.child.passport.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.passport2.ConfigHolder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * @desc qq登陆授权
 */
public class QQAuthActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // login() runs on every onCreate, so a recreated activity starts a new login attempt.
        login();
    }
    /**
     * Tencent认证实例
     */
    private Tencent tencentAuth;

    public void login() {
        tencentAuth = Tencent.createInstance(ConfigHolder.getInstance().getConfig().qqAppId , getApplicationContext());
        tencentAuth.login(QQAuthActivity.this, "all", new AuthListener());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // tencentAuth is set in login(), which onCreate calls first; forwarding the result is what
        // lets the SDK call back into AuthListener.
        tencentAuth.onActivityResult(requestCode, resultCode, data);
    }

private class AuthListener implements IUiListener
{

    @Override
    public void onComplete(Object response)
    {
        if (null != response && response instanceof JSONObject)
        {
            JSONObject json = (JSONObject) response;
            Bundle authResponse = new Bundle();
            // The QQ openid is handed on under the key uid; optString gives an empty string for a
            // missing key rather than null.
            authResponse.putString("uid", json.optString("openid"));
            authResponse.putString("access_token",  json.optString("access_token"));
            authResponse.putString("expires_in", json.optString("expires_in"));
            // With no callback registered the result is dropped, but the activity still finishes.
            if (ThirdPartLoginCallbackHolder.get().callback != null)
            {
                ThirdPartLoginCallbackHolder.get().callback.callback(authResponse);
            }
            tencentAuth.a();
            finish();
        }
        else
        {
            if (ThirdPartLoginCallbackHolder.get().callback != null)
            {
                ThirdPartLoginCallbackHolder.get().callback.callback(null);
            }
            tencentAuth.a();
            finish();
        }
    }

    @Override
    public void onError(UiError uiError)
    {
        if (ThirdPartLoginCallbackHolder.get().callback != null)
        {
            ThirdPartLoginCallbackHolder.get().callback.callback(null);
        }
        tencentAuth.a();
        finish();
    }

    @Override
    public void onCancel()
    {
        if (ThirdPartLoginCallbackHolder.get().callback != null)
        {
            ThirdPartLoginCallbackHolder.get().callback.callback(null);
        }
        tencentAuth.a();
        finish();
    }

}
}
