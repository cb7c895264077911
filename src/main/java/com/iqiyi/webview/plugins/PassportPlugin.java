/*
 * Bridges web-page calls registered under "Passport" to the account module. Each @PluginMethod
 * reads its arguments from the call's data and asks the module from getPassportModule for a value
 * or an action. Bean-based requests go through the icommunication ModuleManager instead. Each
 * method then finishes the call with resolve or reject. Asynchronous requests finish the call
 * inside their Callback, so the page's promise stays open until the module answers.
 * loginCalledFlag is the only state kept between calls: login and logout set it,
 * resetloginCalledFlag clears it, and other code can read or change it through the public getter
 * and setter.
 */
package com.iqiyi.webview.plugins;

import android.content.Context;
import android.os.Bundle;

import logging.Logger2;

import app.brivolio.BrivoLioUtils;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import cupid.platform.ProcessNameHolder;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

@WebViewPlugin(name = "Passport")
public class PassportPlugin extends Plugin {

    /**
     * Set to true by login and logout, including a login that is rejected because a user is
     * already signed in. It is cleared only by resetloginCalledFlag or setLoginCalledFlag(false).
     */
    private boolean loginCalledFlag = false;

    /**
     * Looked up by the key "passport" each time a plugin method runs, not stored in a field.
     */
    private IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    public boolean getLoginCalledFlag() {
        return loginCalledFlag;
    }

    public void setLoginCalledFlag(boolean flag) {
        loginCalledFlag = flag;
    }

    @PluginMethod
    public void checkWebviewCookie(final PluginCall call) {
        // optString gives a default instead of throwing when webviewCookie is absent, so the
        // module is asked either way.
        String webviewCookie = call.getData().optString("webviewCookie");
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        iPassportApiV2.checkWebviewCookie(webviewCookie, new Callback<String>() {
            @Override
            public void onFail(Object e) {
                super.onFail(e);
                call.reject("获取失败");
            }

            @Override
            public void onSuccess(String cookie) {
                try {
                    // The success string is parsed as JSON object text and sent back to the page
                    // as it is. Text that does not parse lands in the catch below and rejects the
                    // call.
                    JSObject ret = new JSObject(cookie);
                    call.resolve(ret);
                }catch (JSONException e) {
                    call.reject("获取失败");
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    @PluginMethod
    public void getAuthCookie(PluginCall call) {
        JSObject ret = new JSObject();
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        // Synchronous: the cookie is read directly and the call resolves at once under authCookie.
        ret.put("authCookie", iPassportApiV2.getAuthcookie());
        call.resolve(ret);
    }

    @PluginMethod
    public void getBaiduInfo(final PluginCall call) {
        // Sends a bean with action code 271 through the icommunication ModuleManager, not the v2
        // lookup. Whatever the module returns, of any type, is wrapped under value.
        PassportExBean passportExBean = PassportExBean.obtain(271);
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .sendDataToModule(passportExBean, new Callback<Object>() {
            @Override
            public void onFail(Object e) {
                super.onFail(e);
                call.reject("获取失败");
            }
            @Override
            public void onSuccess(Object result) {
                JSObject ret = new JSObject();
                ret.put("value", result);
                call.resolve(ret);
            }
        });
    }

    @PluginMethod
    public void getCarrierPhoneNumber(final PluginCall call) {
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        // Same parse-or-reject pattern as checkWebviewCookie: the success string must be JSON
        // object text.
        iPassportApiV2.obtainSimRealPhonePreMsg(new Callback<String>() {
            @Override
            public void onFail(Object e) {
                super.onFail(e);
                call.reject("获取失败");
            }

            @Override
            public void onSuccess(String cookie) {
                try {
                    JSObject ret = new JSObject(cookie);
                    call.resolve(ret);
                } catch (JSONException e) {
                    call.reject("获取失败");
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    @PluginMethod
    public void getUserInfo(final PluginCall call) {
        // When no user is signed in, or the current user or its login response is null, an empty
        // object is resolved rather than rejected. The page has to check for uid itself.
        JSObject ret = new JSObject();
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        if (iPassportApiV2.isLogin()) {
            UserInfo userInfo = iPassportApiV2.getCurrentUser();
            if (userInfo != null) {
                UserInfo.LoginResponse data = userInfo.getLoginResponse();
                if (data != null) {
                    ret.put("uid", data.getUserId());
                    ret.put("uname", data.uname);
                    ret.put("phone", data.phone);
                    ret.put("email", data.email);
                    ret.put("birthday", data.birthday);
                    ret.put("city", data.city);
                    ret.put("province", data.province);
                    ret.put("icon", data.icon);
                    ret.put("gender", data.gender);
                    // The VIP and encrypted-id fields come from the module, not from the login
                    // response.
                    ret.put("isVip", iPassportApiV2.isVipValid());
                    ret.put("vipTypes", iPassportApiV2.getAllVipTypes());
                    ret.put("vipLevel", iPassportApiV2.getVipLevel());
                    ret.put("encryptUid", iPassportApiV2.getEncUserId());
                }
            }
        }
        call.resolve(ret);
    }

    @PluginMethod
    public void login(final PluginCall call) {
        // Set before the signed-in check, so even a rejected call marks the flag.
        loginCalledFlag = true;
        final JSObject resultObject = new JSObject();
        final IPassportApiV2 iPassportApiV2 = getPassportModule();
        // Already signed in rejects at once and no login screen opens.
        if (iPassportApiV2.isLogin()) {
            call.reject("用户已登录");
            return;
        }
        // When the page omits them, rpage falls back to the bridge's current URL, block to an
        // empty string and rseat to wbv_dl.
        String url = call.getData().getString("rpage", getBridge().getUrl());
        String block = call.getData().getString("block", "");
        String rseat = call.getData().getString("rseat", "wbv_dl");
        Bundle bundle = new Bundle();
        bundle.putInt("actionid", 1);
        bundle.putString("rpage", url);
        bundle.putString("block", block);
        bundle.putString("rseat", rseat);

        Context context = QyContext.getAppContext();
        // key_landscape is put when the device is detected as a pad and its display is wider than
        // tall, or else when ScreenUtil.isLandscape is true. Otherwise the bundle has no such key.
        if (BrivoLioUtils.detectPad(context) && ScreenUtil.getDisplayWidth(context) > ScreenUtil.getDisplayHeight(context)) {
            bundle.putBoolean("key_landscape", true);
        } else if (ScreenUtil.isLandscape(context)) {
            bundle.putBoolean("key_landscape", true);
        }

        // The context is passed only from the main process; in any other process null is handed to
        // the module.
        Context applicationContext = null;
        if (ProcessNameHolder.isMainProcess()) {
            applicationContext = context;
        }
        iPassportApiV2.openLiteWithSuccessCancelCallback(applicationContext, bundle, new Callback() {

            @Override
            public void onSuccess(Object value) {
                Logger2.log("PassportPlugin", "openLiteWithSuccessCancelCallback: " + value);
                // Maps the answer to a number: "success" gives 1, "cancel" gives 0, and any other
                // value, null included, gives -1. The call resolves in all three cases and rejects
                // only through onFail.
                if("success".equals(value)) {
                    resultObject.put("result", 1);
                }else if("cancel".equals(value)) {
                    resultObject.put("result", 0);
                }else {
                    resultObject.put("result", -1);
                }
                call.resolve(resultObject);
            }
            @Override
            public void onFail(Object msg) {
                call.reject("登录失败");
            }
        });
    }

    @PluginMethod
    public void logout(final PluginCall call) {
        // Also marks loginCalledFlag. The call resolves right after logout(true) returns, without
        // any callback.
        loginCalledFlag = true;
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        iPassportApiV2.logout(true);
        call.resolve();
    }

    @PluginMethod
    public void obtainThirdAuthInfo(final PluginCall call) {
        IPassportApiV2 iPassportApiV2 = getPassportModule();
        // Only "wx" and "qq" are handled; any other value, including a missing authType, rejects
        // at once. Both branches return the module's auth string unparsed under authInfo.
        String authType = call.getData().optString("authType");
        if ("wx".equals(authType)) {
            iPassportApiV2.obtainWxAuthInfo(new Callback<String>() {
                @Override
                public void onFail(Object e) {
                    super.onFail(e);
                    call.reject("获取授权信息失败");
                }

                @Override
                public void onSuccess(String authInfo) {
                    JSObject ret = new JSObject();
                    ret.put("authInfo", authInfo);
                    call.resolve(ret);
                }
            });
        } else if ("qq".equals(authType)) {
            iPassportApiV2.obtainQqAuthInfo(new Callback<String>() {
                @Override
                public void onFail(Object e) {
                    super.onFail(e);
                    call.reject("获取授权信息失败");
                }

                @Override
                public void onSuccess(String authInfo) {
                    JSObject ret = new JSObject();
                    ret.put("authInfo", authInfo);
                    call.resolve(ret);
                }
            });
        } else {
            call.reject("不支持的authType");
        }
    }

    @PluginMethod
    public void resetloginCalledFlag(PluginCall call) {
        // Clears the flag and then always rejects, so the page sees a failure even though the
        // reset took effect.
        loginCalledFlag = false;
        call.reject("仅供测试使用，禁止调用");
    }

    @PluginMethod
    public void subscribeWXMessage(final PluginCall call) {
        // 暂时只支持 appid、template_id、scene、reserved
        final String appid = call.getData().optString("appid");// H5包传入的appid
        final String templateID = call.getData().optString("template_id");
        final String scene = call.getData().optString("scene");
        /***可选***/
        final String reserved = call.getData().optString("reserved");

        // appid and template_id are required. scene is sent even when empty, while reserved is
        // added only when non-empty.
        if (StringUtils.isEmpty(appid) || StringUtils.isEmpty(templateID)) {
            call.reject("参数错误");
            return;
        }
        JSONObject params = new JSONObject();
        // Keys are renamed for the module: appid becomes wechat_appId and template_id becomes
        // templateID.
        JsonUtil.putSafely(params, "wechat_appId", appid);
        JsonUtil.putSafely(params, "templateID", templateID);
        JsonUtil.putSafely(params, "scene", scene);
        if (StringUtils.isNotEmpty(reserved)) {
            JsonUtil.putSafely(params, "reserved", reserved);
        }

        IPassportApiV2 iPassportApiV2 = getPassportModule();
        iPassportApiV2.launchWXSubscription(params.toString(), new Callback<String>() {
            @Override
            public void onFail(Object result) {
                Logger2.log("PassportPlugin", "launchWXSubscription onFail result is ", result);
                call.reject("订阅失败: " + result);
            }
            @Override
            public void onSuccess(String result) {
                try {
                    JSObject ret = new JSObject(result);
                    // openId and templateID in the reply are renamed to openid and template_id, so
                    // template_id matches the name the page sent. Other keys pass through
                    // unchanged.
                    if (ret.has("openId")) {
                        JsonUtil.putSafely(ret, "openid", ret.optString("openId"));
                        ret.remove("openId");
                    }
                    if (ret.has("templateID")) {
                        JsonUtil.putSafely(ret, "template_id", ret.optString("templateID"));
                        ret.remove("templateID");
                    }
                    call.resolve(ret);
                } catch(JSONException e) {
                    call.reject("订阅失败");
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    /**
     * 同步百度账号信息
     */
    @PluginMethod
    public void syncBaiduInfo(PluginCall call) {
        // Action code 270 is sent with no callback, and the call resolves without waiting for any
        // result.
        PassportExBean passportExBean = PassportExBean.obtain(270);
        org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .sendDataToModule(passportExBean);
        call.resolve();
    }
}
