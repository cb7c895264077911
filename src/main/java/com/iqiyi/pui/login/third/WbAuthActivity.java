package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import app.login4.CallbackHolder;
import app.login4.LoginCallback;
import app.passport2.ConfigHolder;

/**
 * Runs the Weibo authorization and hands the token fields (uid, access_token, expires_in in
 * seconds, refresh_token) to the callback held in CallbackHolder, then closes; a failure or cancel
 * hands on null. The callback is cleared after one use.
 */
public class WbAuthActivity extends Activity {

    private IWBAPI wbApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, new AuthInfo(this, ConfigHolder.getInstance().getConfig().weiboAppKey,
                "https://api.weibo.com/oauth2/default.html", ""));
        wbApi.authorize(this, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", token.getUid());
                bundle.putString("access_token", token.getAccessToken());
                long seconds = Math.max(0L, (token.getExpiresTime() - System.currentTimeMillis()) / 1000L);
                bundle.putString("expires_in", String.valueOf(seconds));
                bundle.putString("refresh_token", token.getRefreshToken());
                report(bundle);
            }

            @Override
            public void onError(UiError error) {
                report(null);
            }

            @Override
            public void onCancel() {
                report(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi != null) {
            wbApi.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    private void report(Bundle bundle) {
        LoginCallback callback = CallbackHolder.getInstance().callback;
        CallbackHolder.getInstance().callback = null;
        if (callback != null) {
            callback.onResult(bundle);
        }
        finish();
    }
}
