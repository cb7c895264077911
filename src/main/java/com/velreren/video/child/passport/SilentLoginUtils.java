/*
 * Logs the user in through an installed partner app's authorization screen when nobody is logged
 * in yet. Every public login variant ends in tryLogin. It returns when context is null or a user
 * is logged in, reports a failure when no partner service is available or the auto-login switch is
 * off, and on large screens first asks the partner whether it has a logged-in user. launchLogin
 * registers this object as a lifecycle observer, packs the page, block, rseat, title and
 * orientation into a bundle and starts the authorization activity. context acts as a shared "still
 * active" flag: it is cleared after any result, and on ON_DESTROY when clearOnDestroy is set,
 * which turns later calls and callbacks into no-ops.
 */
package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.pingback.BabelStatics;

import app.passport.LoginErrorCodes;
import app.passport2.PassportBridge;
import app.zalvofen.ZalvofenSdk;
import app.util6.DeviceUtils2;
import com.velreren.video.child.utils.StringUtils;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;

import lanmetra.RequestParams;

import login.callback.UserInfoCallback;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.video.module.icommunication.Callback;

import passport.util.LoginTypeProvider;

/**
 * 静默登录工具，借助已安装的互通应用拉起授权页完成登录
 */
public class SilentLoginUtils implements LifecycleObserver {
    /**
     * Once this is null, loginAuto and tryLogin return at once and launchLogin's result handlers
     * skip the callback.
     */
    Context context;
    boolean clearOnDestroy = true;

    public interface LoginCallback {
        void onSuccess();

        void onFailed(String failedCode, String msg);
    }

    /**
     * onSuccessNotSilent is called when login succeeded but the last login way was not the
     * authorization flow; by default it does nothing.
     */
    public abstract static class SimpleLoginCallback implements LoginCallback {
        public void onSuccessNotSilent() {
        }
    }

    public SilentLoginUtils(Context context) {
        this.context = context;
    }

    public SilentLoginUtils(Context context, boolean clearOnDestroy) {
        this.context = context;
        this.clearOnDestroy = clearOnDestroy;
    }


    //发起授权登录
    private void startZalvofenLogin(String rpage, String block, String rseat, boolean isPorPortrait, String title, final SimpleLoginCallback callback) {
        launchLogin(this, rpage, block, rseat, isPorPortrait, title, callback);
    }

    /**
     * rseat falls back to "dhw_login". The lifecycle observer is added only when a callback exists
     * and the context is a LifecycleOwner, so plain contexts are never cleared on destroy.
     */
    static void launchLogin(SilentLoginUtils silentLoginUtils, String rpage, String block, String rseat, boolean isPorPortrait, String title, final SimpleLoginCallback callback) {
        if (StringUtils.isNullString(rseat)) {
            rseat = "dhw_login";
        }
        if (callback != null) {
            if (silentLoginUtils.context instanceof LifecycleOwner) {
                LifecycleOwner activity = (LifecycleOwner) silentLoginUtils.context;
                activity.getLifecycle().addObserver(silentLoginUtils);
            }
        }

        //直接拉起授权界面
        Bundle bundle = new Bundle();
        bundle.putString("rpage", rpage);
        bundle.putString("block", block);
        bundle.putString("rseat", rseat);
        bundle.putString("title", title);
        // The value stored under "key_landscape" is loginAuto's inverted portrait flag, so a
        // landscape screen sends true there.
        bundle.putBoolean("key_landscape", isPorPortrait);
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", true);

        ZalvofenActivity.start(silentLoginUtils.context, bundle, new Callback<String>() {
            @Override
            public void onFail(Object o) {
                super.onFail(o);
                if (silentLoginUtils.context != null && callback != null) {
                    callback.onFailed(LoginErrorCodes.loginError, "login fail");
                    silentLoginUtils.context = null;
                }
            }

            @Override
            public void onSuccess(String s) {
                // A successful result is split by the recorded last login way: the
                // "login_last_by_auth" value leads to onSuccess, and anything else leads to
                // onSuccessNotSilent.
                if ("login_last_by_auth".equals(LoginTypeProvider.getLastLoginWay())) {
                    if (silentLoginUtils.context != null && callback != null) {
                        // context is checked before posting but cleared inside the runnable, so
                        // the callback still runs if the activity is destroyed in between.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                                silentLoginUtils.context = null;
                            }
                        });
                    }
                } else {
                    if (silentLoginUtils.context != null && callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessNotSilent();
                                silentLoginUtils.context = null;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The method is private; it is reached through the lifecycle annotation once the observer is
     * registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActivityDestroy() {
        if (clearOnDestroy) {
            this.context = null;
        }
    }

    /**
     * When the resources are null, the screen counts as not portrait, so true is passed on.
     */
    public void loginAuto(BabelStatics babelStatics, SimpleLoginCallback callback) {
        if (context == null) return;
        boolean isPorPortrait = false;
        if (context.getResources() != null &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPorPortrait = true;
        }
        loginWithOrientation(babelStatics, !isPorPortrait, callback);
    }

    public void loginWithOrientation(BabelStatics babelStatics, boolean isPorPortrait, final SimpleLoginCallback callback) {
        loginWithTitle(babelStatics, isPorPortrait, "", callback);
    }

    /**
     * An empty or null title gets the default text, and a missing BabelStatics sends empty strings
     * as the three tracking values.
     */
    public void loginWithTitle(BabelStatics babelStatics, boolean isPorPortrait, String title, final SimpleLoginCallback callback) {
        if (StringUtils.isNullString(title)) {
            title = "会员与星河视频通用";
        }
        if (babelStatics == null) {
            tryLogin("", "", "", isPorPortrait, title, callback);
        } else {
            tryLogin(babelStatics.getRseat(), babelStatics.getPageId(), babelStatics.getBlockId(), isPorPortrait, title, callback);
        }
    }

    public void loginSyncMember(String rpage, String block, String rseat, boolean isPorPortrait, final SimpleLoginCallback callback) {
        String title = "登录同步星河视频会员";
        tryLogin(rpage, block, rseat, isPorPortrait, title, callback);
    }

    public void tryLogin(final String rpage, final String block, final String rseat, final boolean isPorPortrait, final String title, final SimpleLoginCallback callback) {
        //check if already login
        if (context == null || CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        //check if anyone app service is available
        if (!ZalvofenSdk.isZalvofenServiceAvailable(PassportBridge.getContext(), "com.velreren.video")
                && !ZalvofenSdk.isZalvofenServiceAvailable(PassportBridge.getContext(), "com.velreren.video.pad")
                && !ZalvofenSdk.isZalvofenServiceAvailable(PassportBridge.getContext(), "com.velreren.video.lite")) {
            if (callback != null)
                callback.onFailed(LoginErrorCodes.silentError, "dismiss");
            return;
        }
        //check the auto login switch
        if (!CartoonConstants.auto_login_switch) {
            if (callback != null)
                callback.onFailed(LoginErrorCodes.silentError, "switch_set");
            return;
        }

        //on large screen select the zalvofen package first
        if (DeviceUtils2.isLargeScreen()) {
            if (context instanceof Activity)
                ZalvofenSdk.selectZalvofenPackage((Activity) context);
            ZalvofenSdk.getIqiyiUserInfo(new UserInfoCallback() {
                @Override
                public void onGetUserInfo(Bundle bundle) {
                    if (bundle.getBoolean("KEY_INFO_ISLOGIN")) {
                        startZalvofenLogin(rpage, block, rseat, isPorPortrait, title, callback);
                    } else {
                        if (callback != null)
                            callback.onFailed(LoginErrorCodes.silentError, "");
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null)
                        callback.onFailed(LoginErrorCodes.silentError, "");
                }
            });
            return;
        }
        startZalvofenLogin(rpage, block, rseat, isPorPortrait, title, callback);
    }

    /**
     * A single request sets the "home_login_switch" key to 1 for the "home_login_pop" cloud type,
     * retried up to 3 times. It is sent with no context and no callback, so the result is ignored.
     */
    public void enableHomeLoginPop() {
        RequestParams params = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("cartoon_function/ct_cloudsave_2");
        UrlParamBuilder.appendDefaultParams(buffer);
        buffer.append("&")
                .append("key")
                .append("=")
                .append("home_login_switch")
                .append("&")
                .append("data")
                .append("=")
                .append("1")
                .append("&")
                .append("cloud_type")
                .append("=")
                .append("home_login_pop");
        params.setUrl(buffer.toString());
        params.setMaxRetry(3);
        CartoonRequestManager.getInstance().sendWithContext(null, params, null);
    }
}
