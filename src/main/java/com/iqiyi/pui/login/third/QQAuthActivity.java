/*
 * Runs a QQ login through the Tencent SDK on an activity with no layout of its own and passes the
 * resulting openid and tokens to the shared AuthCallbackHolder callback. onCreate() creates the
 * SDK instance with the configured app id and starts login with AuthListener. The SDK's answer
 * comes back through onActivityResult(), which forwards it to that same listener. Each listener
 * outcome reports to the holder's callback if one is set. That report is a Bundle on success, or
 * null on a warning, error, cancel or non-JSON response. The callback is then cleared and the
 * activity finished.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import passport.util.PassportLog;

import app.monitor.PageTraceHooks;

import org.json.JSONObject;

import thirdauth.AuthCallbackHolder;

import app.passport2.ConfigHolder;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

public class QQAuthActivity extends Activity {
    /**
     * Created in onCreate and reused in onActivityResult, so the SDK reports to the same listener
     * that started the login.
     */
    private AuthListener listener;

    /**
     * Empties the window's decor view before the normal finish.
     */
    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only these two request codes are handed to the SDK; super still receives every code.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, this.listener);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(bundle);
        Tencent qqApi = Tencent.createInstance(ConfigHolder.getInstance().getConfig().qqAppId, getApplicationContext());
        // The SDK's permission flag is set before login() is called.
        Tencent.setIsPermissionGranted(true);
        this.listener = new AuthListener();
        // "all" is the scope passed to the SDK. The flow continues in onActivityResult and then
        // AuthListener.
        qqApi.login(this, "all", this.listener);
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

    private class AuthListener implements IUiListener {

        @Override
        public void onWarning(int i) {
            PassportLog.log("QQAuthActivity: ", "onWarning is : " + i);
            // Clearing the holder's callback after the call means a later SDK event finds it null
            // and cannot report a second result.
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }

        @Override
        public void onError(UiError uiError) {
            if (uiError != null) {
                PassportLog.log("QQAuthActivity: ", "onError is : " + uiError.errorMessage);
            } else {
                PassportLog.log("QQAuthActivity: ", "onError is");
            }
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }

        @Override
        public void onComplete(Object obj) {
            // A response that is not a JSONObject is handled like an error and yields a null
            // result.
            if (!(obj instanceof JSONObject)) {
                PassportLog.log("QQAuthActivity: ", "onComplete  error, response is not jsonObject");
                if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                    AuthCallbackHolder.getInstance().callback.onResult(null);
                    AuthCallbackHolder.getInstance().callback = null;
                }
                QQAuthActivity.this.finish();
                return;
            }
            JSONObject jSONObject = (JSONObject) obj;
            // 返回内容含有token，不写入日志
            PassportLog.log("QQAuthActivity: ", "onComplete");
            Bundle bundle = new Bundle();
            // optString does not throw for missing keys, so a partial response still produces a
            // bundle. openid is stored under uid.
            bundle.putString("uid", jSONObject.optString("openid"));
            bundle.putString("access_token", jSONObject.optString("access_token"));
            bundle.putString("expires_in", jSONObject.optString("expires_in"));
            bundle.putString("pay_token", jSONObject.optString("pay_token"));
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(bundle);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }

        @Override
        public void onCancel() {
            PassportLog.log("QQAuthActivity: ", "onCancel is : error");
            if (AuthCallbackHolder.getInstance() != null && AuthCallbackHolder.getInstance().callback != null) {
                AuthCallbackHolder.getInstance().callback.onResult(null);
                AuthCallbackHolder.getInstance().callback = null;
            }
            QQAuthActivity.this.finish();
        }
    }
}
