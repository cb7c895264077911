/*
 * Binds the signed-in passport account to a third-party SSO login, or runs a custom login through
 * it. A lazily created singleton starts the SDK login's SSO support once, in its constructor. The
 * flows are bind, customLogin and loginAndBind. Each one ends in a token callback or a failure
 * code. The stored callback is shared state: bind and customLogin overwrite it, and the host must
 * forward its activity result to onActivityResult, which reports through the callback stored last.
 */
package com.iqiyi.passportsdk.thirdparty.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import passport.util.PassportLog;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

public class BaiduPassportBinder {
    public static final int REQUEST_LOGIN = 2015;
    public static final int REQUEST_BIND = 2016;

    private static BaiduPassportBinder instance;

    /**
     * Synchronized so two threads cannot both see null and build two instances, which would run
     * the SSO initialisation twice.
     */
    public static synchronized BaiduPassportBinder getInstance() {
        if (instance == null) {
            instance = new BaiduPassportBinder();
        }
        return instance;
    }

    private BaiduPassportBinder() {
        Passport.client().sdkLogin().initBaiduSapi();
    }

    /**
     * bind sets both fields and customLogin sets only the callback. loginAndBind hands its
     * callback to LoginAuthCallback instead of storing it here.
     */
    WeakReference<Context> contextRef;
    BaiduBindCallback callback;

    /**
     * Does nothing when no callback is stored or the request code matches neither constant.
     * RESULT_OK for either code passes the stored callback to the SDK's SSO success handling; a
     * cancelled REQUEST_LOGIN reports 105, and any other non-OK code reports 106.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (callback != null) {
            if (requestCode == REQUEST_BIND) {
                if (resultCode == Activity.RESULT_OK) {
                    Passport.client().sdkLogin().onBaiduSSOSuccess(callback);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onFailure(103);
                } else {
                    callback.onFailure(104);
                }
            } else if (requestCode == REQUEST_LOGIN) {
                if (resultCode == Activity.RESULT_OK) {
                    Passport.client().sdkLogin().onBaiduSSOSuccess(callback);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onFailure(105);
                } else {
                    callback.onFailure(106);
                }
            }
        }
    }

    /**
     * 用 loginToken 登录后绑定
     * @param loginToken 如果loginToken为空，则从 passport 模块获取 UserInfo，
     *                   使用其中 loginResponse.cookie_qencry 字段。
     * @param callback 回调范围 ：<br/>
     * <b>SUCCESS</b><br/>
     * <b>FAILURE</b><br/>
     * code == 100 未登录奇艺账号 <br/>
     * code == 103 用户取消baidu fragment页面<br/>
     * code == 104 baidu fragment页面返回错误<br/>
     * code == 105 用户取消baidu login fragment页面<br/>
     * code == 106 baidu login fragment页面返回错误<br/>
     */
    public void loginAndBind(String loginToken, Context context, BaiduBindCallback callback) {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().
                getDataFromModule(PassportExBean.obtain(101));

        // An explicit token wins, and only an empty one falls back to the cookie from the current
        // login response.
        if (TextUtils.isEmpty(loginToken) && userInfo.getLoginResponse() != null) {
            loginToken = userInfo.getLoginResponse().cookie_qencry;
        }
        if (TextUtils.isEmpty(loginToken)) {
            callback.onFailure(100);
        } else {
            Passport.loginByAuth(loginToken, new LoginAuthCallback(this, context, callback));
        }
    }

    /**
     * 已登录账号绑定
     * @param callback 回调范围 ：<br/>
     * <b>SUCCESS</b><br/>
     * <b>FAILURE</b><br/>
     * code == 100 未登录奇艺账号 <br/>
     * code == 103 用户取消baidu fragment页面<br/>
     * code == 104 baidu fragment页面返回错误<br/>
     * code == 105 用户取消baidu login fragment页面<br/>
     * code == 106 baidu login fragment页面返回错误<br/>
     */
    public void bind(Context context, Bundle params, BaiduBindCallback callback) {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().
                getDataFromModule(PassportExBean.obtain(101));
        // Here, being signed in means a non-empty cookie in the stored login response, not
        // Passport.isLogin() as customLogin uses.
        if (userInfo.getLoginResponse() != null && !TextUtils.isEmpty(userInfo.getLoginResponse().cookie_qencry)) {
            // Both fields are set before the token request so that onActivityResult can find the
            // callback. The context is held weakly so a finished activity is not kept alive.
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
            ThirdpartyApi.getAtokenAndPhone(new BindTokenCallback(this, params));
        } else {
            callback.onFailure(100);
        }
    }

    /**
     * 已登录账号的 baidu 自定义登录
     */
    public void customLogin(Bundle params, BaiduBindCallback callback) {
        if (!Passport.isLogin()) {
            PassportLog.d("bcustomLogin", "FailureState.QIYILOGIN");
            callback.onFailure(100);
        } else {
            // Only the callback is replaced, so contextRef keeps whatever an earlier bind left in
            // it.
            this.callback = callback;
            PassportLog.d("bcustomLogin", "bundle:%s", String.valueOf(params));
            ThirdpartyApi.getAtokenAndPhone(new CustomLoginCallback(this, params));
        }
    }

    public static BaiduBindCallback genCallback(Callback callback) {
        return new CallbackWrapper(callback);
    }
}
