/*
 * Returns the logged-in user's profile to the page, opening a login screen first when needed.
 * getProfile delegates to the helper's ensureLogin and maps its three outcomes. Success leads to
 * resolveProfile, cancel rejects with LOGIN_CANCEL, and busy rejects with LOGIN_BUSY.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.text.TextUtils;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.UserPlugin;
import com.velreren.video.child.passport.CartoonPassportUtils;

@WebViewPlugin(name = "User")
public class InteractiveGameUserPlugin extends UserPlugin {
    private static final String TAG = "InteractiveGameUserPlugin";

    @Override
    @PluginMethod
    public void getProfile(PluginCall call) {
        InteractiveGameNativeHelper.ensureLogin(getActivity(), new InteractiveGameNativeHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                InteractiveGameUserPlugin.this.resolveProfile(call);
            }

            @Override
            public void onCancel() {
                call.reject("登录未完成", "LOGIN_CANCEL");
            }

            @Override
            public void onBusy() {
                call.reject("请先完成当前登录", "LOGIN_BUSY");
            }
        });
    }

    /**
     * Requires both login state and a non-empty uid, so a session without an id still rejects with
     * LOGIN_CANCEL. The resolved shape is code 0 with a data object holding uid, avatar, nickname
     * and gender, and the text fields default to empty.
     */
    private void resolveProfile(PluginCall call) {
        String uid = InteractiveGameNativeHelper.emptyIfNull(CartoonPassportUtils.getUserId());
        if (!CartoonPassportUtils.isLoggedIn() || TextUtils.isEmpty(uid)) {
            call.reject("登录未完成", "LOGIN_CANCEL");
            return;
        }
        JSObject data = new JSObject();
        data.put("uid", uid);
        data.put("avatar", InteractiveGameNativeHelper.emptyIfNull(CartoonPassportUtils.getUserIcon()));
        data.put("nickname", InteractiveGameNativeHelper.emptyIfNull(CartoonPassportUtils.getUserNickname()));
        data.put("gender", CartoonPassportUtils.getGender());
        JSObject payload = new JSObject();
        payload.put("code", 0);
        payload.put("data", data);
        logging.Logger2.info(TAG, "getProfile uid=" + uid);
        call.resolve(payload);
    }
}
