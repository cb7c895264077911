/*
 * Logs in to QQ through the Tencent SDK, then fetches the user's profile and returns the nickname
 * and avatar URL to the shared AuthCallbackHolder callback. onCreate() starts the login with
 * InfoListener. Its onComplete() loads the returned token and openid into the SDK instance and
 * requests user info, whose answer goes to infoCallback. Only infoCallback's success path builds a
 * Bundle. A warning, error, cancel or non-JSON response at either stage reports null, clears the
 * holder's callback and finishes the activity.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.monitor.PageTraceHooks;

import org.json.JSONObject;

import thirdauth.AuthCallbackHolder;

import app.passport2.ConfigHolder;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import com.tencent.connect.UserInfo;

public class QQInfoActivity extends Activity {
    /**
     * Kept as a field because InfoListener sets the token and openid on this same instance before
     * the profile request reads them through getQQToken().
     */
    private Tencent loginApi;
    private InfoListener listener;
    
    /**
     * Second stage: receives the profile response after login succeeded. Unlike InfoListener, its
     * success path also ends the activity.
     */
    private final IUiListener infoCallback = new IUiListener() {

        @Override
        public void onWarning(int warningId) {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onError(UiError response) {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onComplete(Object response) {
            if (!(response instanceof JSONObject)) {
                if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                    AuthCallbackHolder.getInstance().callback.onResult(null);
                    AuthCallbackHolder.getInstance().callback = null;
                }
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject jsonObj = (JSONObject) response;
            Bundle bundle = new Bundle();
            // Only nickname and figureurl_qq_2 are copied from the profile response; missing keys
            // do not throw.
            bundle.putString("nickname", jsonObj.optString("nickname"));
            bundle.putString("figureurl_qq_2", jsonObj.optString("figureurl_qq_2"));
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(bundle);
                // Clearing the callback after the call keeps any later SDK event from reporting a
                // second result.
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onCancel() {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            // Login results go to InfoListener; infoCallback never passes through here, since it
            // is handed straight to getUserInfo().
            Tencent.onActivityResultData(requestCode, resultCode, data, this.listener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        this.loginApi = Tencent.createInstance(ConfigHolder.getInstance().getConfig().qqAppId, getApplicationContext());
        // The SDK's permission flag is set before login() is called.
        Tencent.setIsPermissionGranted(true);
        this.listener = new InfoListener();
        this.loginApi.login(this, "all", this.listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }

    private class InfoListener implements IUiListener {

        @Override
        public void onWarning(int warningId) {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        @Override
        public void onError(UiError response) {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }

        /**
         * Success here does not finish the activity; it stays open until infoCallback reports the
         * profile result.
         */
        @Override
        public void onComplete(Object response) {
            if (!(response instanceof JSONObject)) {
                if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                    AuthCallbackHolder.getInstance().callback.onResult(null);
                    AuthCallbackHolder.getInstance().callback = null;
                }
                QQInfoActivity.this.finish();
                return;
            }
            JSONObject json = (JSONObject) response;
            // The token, its expiry and the openid have to be set before getQQToken() below, which
            // carries them into the UserInfo request.
            QQInfoActivity.this.loginApi.setAccessToken(json.optString("access_token"), "" + json.optString("expires_in"));
            QQInfoActivity.this.loginApi.setOpenId(json.optString("openid"));
            // 登录成功后再拉取用户信息
            new UserInfo(QQInfoActivity.this, QQInfoActivity.this.loginApi.getQQToken()).getUserInfo(QQInfoActivity.this.infoCallback);
        }

        @Override
        public void onCancel() {
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQInfoActivity.this.finish();
        }
    }
}
