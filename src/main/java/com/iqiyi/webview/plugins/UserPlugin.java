/*
 * Gives web pages the logged-in user's profile under the plugin name User. getProfile looks up the
 * passport module. If a user is already logged in, it resolves the profile at once. Otherwise it
 * flags the Passport plugin that a login was requested and opens a lite login screen, whose
 * callback decides the outcome: success resolves the profile, cancel resolves empty fields, and
 * anything else rejects. Profile fields missing on the login response become empty strings.
 */
package com.iqiyi.webview.plugins;

import android.content.Context;
import android.os.Bundle;

import logging.Logger2;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.PluginHandleImpl;

import app.brivolio.BrivoLioUtils;
import app.screen.ScreenUtil;
import cupid.platform.ProcessNameHolder;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 用户信息插件
 *
 * <p>提供当前登录用户信息等功能</p>
 */
@WebViewPlugin(name = "User")
public class UserPlugin extends Plugin {
    private static final String TAG = "UserPlugin";
    /**
     * This one code is used for the rejections caused by a missing passport module, a missing user
     * or a missing login response.
     */
    private static final String ERROR_CODE_PROFILE_UNAVAILABLE = "profile_unavailable";

    /**
     * 获取当前登录用户信息；未登录时拉起登录页，登录成功后 resolve 用户信息，取消时 resolve 空信息，失败则 reject。
     */
    @PluginMethod
    public void getProfile(final PluginCall call) {
        final IPassportApiV2 passportApi = getPassportModule();
        if (passportApi == null) {
            call.reject("获取用户信息失败", ERROR_CODE_PROFILE_UNAVAILABLE);
            return;
        }
        if (passportApi.isLogin()) {
            resolveProfile(call, passportApi);
            return;
        }
        // The Passport plugin is flagged before the login screen opens.
        markLoginCalled();
        openLogin(call, passportApi);
    }

    private void markLoginCalled() {
        // The flag is set only when the bridge is a BridgeImpl and the registered "Passport"
        // plugin instance is a PassportPlugin; otherwise nothing happens.
        if (getBridge() instanceof BridgeImpl) {
            PluginHandleImpl handle = ((BridgeImpl) getBridge()).getPlugin("Passport");
            if (handle != null) {
                Plugin plugin = handle.getInstance();
                if (plugin instanceof PassportPlugin) {
                    ((PassportPlugin) plugin).setLoginCalledFlag(true);
                }
            }
        }
    }

    private IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    private void openLogin(final PluginCall call, final IPassportApiV2 passportApi) {
        Bundle bundle = new Bundle();
        bundle.putInt("actionid", 1);
        bundle.putString("rpage", "UserPlugin");
        bundle.putString("block", "UserPlugin");
        bundle.putString("rseat", "UserPlugin");

        final Context context = QyContext.getAppContext();
        // key_landscape is set for a pad whose display is wider than it is tall, for example 2560
        // by 1600, or when ScreenUtil reports landscape.
        if (BrivoLioUtils.detectPad(context) && ScreenUtil.getDisplayWidth(context) > ScreenUtil.getDisplayHeight(context)) {
            bundle.putBoolean("key_landscape", true);
        } else if (ScreenUtil.isLandscape(context)) {
            bundle.putBoolean("key_landscape", true);
        }

        // The app context is passed only in the main process; other processes pass null.
        passportApi.openLiteWithSuccessCancelCallback(!ProcessNameHolder.isMainProcess() ? null : context, bundle, new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger2.log(TAG, "openLiteWithSuccessCancelCallback: " + object);
                // The callback's object is compared with the strings "success" and "cancel", and
                // any other value rejects.
                if ("success".equals(object)) {
                    resolveProfile(call, passportApi);
                } else if ("cancel".equals(object)) {
                    resolveEmptyProfile(call);
                } else {
                    call.reject("登录失败");
                }
            }

            @Override
            public void onFail(Object object) {
                call.reject("登录失败");
            }
        });
    }

    private void resolveProfile(final PluginCall call, final IPassportApiV2 passportApi) {
        UserInfo userInfo = passportApi.getCurrentUser();
        // Even after a successful login, a null user or login response rejects with the
        // unavailable code.
        if (userInfo == null) {
            call.reject("获取用户信息失败", ERROR_CODE_PROFILE_UNAVAILABLE);
            return;
        }
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        if (loginResponse == null) {
            call.reject("获取用户信息失败", ERROR_CODE_PROFILE_UNAVAILABLE);
            return;
        }

        JSObject ret = new JSObject();
        ret.put("nickname", emptyIfNull(loginResponse.uname));
        ret.put("uid", emptyIfNull(loginResponse.getUserId()));
        ret.put("avatar", emptyIfNull(loginResponse.icon));
        ret.put("gender", emptyIfNull(loginResponse.gender));
        call.resolve(ret);
    }

    /**
     * Unlike resolveProfile, this leaves out the uid key entirely.
     */
    private void resolveEmptyProfile(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("nickname", "");
        ret.put("avatar", "");
        ret.put("gender", "");
        call.resolve(ret);
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

}
