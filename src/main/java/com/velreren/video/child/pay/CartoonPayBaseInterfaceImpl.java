/*
 * Supplies host app data and actions to the pay module through two interfaces. The i7.aux methods
 * read user, device and app details from QyContext, APPConfiguration, DeviceUtils2 and the
 * passport helpers, or return fixed values. Most AppContextHolder.BaseInfo methods forward to
 * those same methods, so both interfaces answer alike. Login, registration and phone binding open
 * passport pages, and web pages open through an explicit intent.
 */
package com.velreren.video.child.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.velreren.video.child.common.CartoonConstants;

import java.util.HashMap;

import org.velreren.context.QyContext;

import com.velreren.video.child.config.APPConfiguration;

import app.util6.DeviceUtils2;

import logging.Logger2;

public class CartoonPayBaseInterfaceImpl implements i7.aux, paycontext.AppContextHolder.BaseInfo {
    /**
     * Used for QyContext lookups and as the package source for the web page intent in u; the
     * caller's own context starts that activity.
     */
    private Context context;

    public CartoonPayBaseInterfaceImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiId(context);
    }

    @Override
    public String getDfp() {
        return DeviceUtils2.getFingerPrintData();
    }


    @Override
    public String g() {
        return "";
    }

    @Override
    public String getAgentType() {
        return APPConfiguration.getAgentType();
    }

    @Override
    public String s() {
        return "";
    }

    @Override
    public String e() {
        return com.velreren.video.child.passport.CartoonPassportUtils.getUserId();
    }

    @Override
    public String getPtid() {
        return APPConfiguration.getPTID();
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String f() {
        return "android-qibubble";
    }

    @Override
    public int getFontSizeType() {
        return 0;
    }

    @Override
    public String i() {
        return null;
    }


    @Override
    public boolean m() {
        return true;
    }

    @Override
    public String a() {
        return com.velreren.video.child.passport.CartoonPassportUtils.getAuthCookie();
    }

    @Override
    public void u(Context context, QYPayWebviewBean qyPayWebviewBean) {
        Logger2.info("CARTOON_PAY", "CartoonPayBaseInterfaceImpl", " toWebview:", qyPayWebviewBean);
        // A null bean is logged and then ignored.
        if (qyPayWebviewBean == null) return;
        Intent intent = new Intent();
        // The target is named by string, so it must exist under that name in the held context's
        // package at run time.
        intent.setClassName(this.context, "com.velreren.video.child.activity.CommonWebViewActivity");
        intent.putExtra("intent_jump_url", qyPayWebviewBean.getUrl());
        // These extras ask the page to append parameters and to finish on back; the passed
        // context, not the field, starts the activity.
        intent.putExtra("INTENT_APPEND_PARAMS", true);
        intent.putExtra("title", qyPayWebviewBean.getTitle());
        intent.putExtra("back_to_finish", true);
        context.startActivity(intent);
    }

    @Override
    public String j() {
        return null;
    }

    @Override
    public void d(Activity activity) {
        Logger2.info("CARTOON_PAY", "CartoonPayBaseInterfaceImpl", " bindPhone:");
        com.velreren.video.child.passport.PassportHelper.bindPhone(activity);
    }

    @Override
    public boolean n() {
        return false;
    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public String k() {
        return CartoonConstants.WEIXIN_APP_ID;
    }

    @Override
    public boolean o() {
        return com.velreren.video.child.passport.CartoonPassportUtils.isLoggedIn();
    }

    /**
     * responseType and vipCode are only logged; the login page opens the same way on every call.
     */
    @Override
    public void l(Context context, String responseType, String vipCode) {
        Logger2.info("CARTOON_PAY", "CartoonPayBaseInterfaceImpl", " loginUser:", context,
                " s:", responseType, " s1:", vipCode);
        com.velreren.video.child.passport.CartoonPassportUtils.startLoginPage(context);
    }

    @Override
    public String getClientVersion() {
        return QyContext.l(context);
    }

    @Override
    public boolean c(Context context) {
        return false;
    }

    @Override
    public String getUserName() {
        return com.velreren.video.child.passport.PassportHelper.getUserName();
    }

    @Override
    public String getUserPhone() {
        // The passport's phone is its action 106; CartoonPassportUtils.getUserPhone asks action 119,
        // the VIP deadline, which a user who is not VIP lacks, so the pay took every such user for
        // one with no bound phone.
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(com.iqiyi.passportsdk.model.PassportExBean.obtain(106));
    }

    @Override
    public boolean p() {
        return false;
    }

    @Override
    public void q(HashMap<String, Object> hashMap) {

    }

    @Override
    public boolean isDebug() {
        return Logger2.isDebug();
    }

    @Override
    public void t(Activity activity, String responseType) {
        // responseType is not passed on.
        com.velreren.video.child.passport.CartoonPassportUtils.startLoginPage(activity);
    }

    @Override
    public Bitmap r(String content, int width, int height) {
        return null;
    }

    // The pay module's host info (AppContextHolder.BaseInfo), answered as above.

    @Override
    public void loginUser(Activity activity, String tipText) {
        // tipText reaches t, which drops it, so only the login page opens.
        t(activity, tipText);
    }

    @Override
    public void setUserInfo(HashMap<String, Object> paramsMap) {
        q(paramsMap);
    }

    @Override
    public void toRegisterPage(Context context, String tip, String phone) {
        // tip and phone are ignored; registration goes to the same login page as loginUser.
        com.velreren.video.child.passport.CartoonPassportUtils.startLoginPage(context);
    }

    @Override
    public void toWebview(Context context, QYPayWebviewBean bean) {
        // Same as u, including ignoring a null bean.
        u(context, bean);
    }

    @Override
    public void bindPhone(Activity activity) {
        d(activity);
    }

    @Override
    public Bitmap createBitmap(String content, int width, int height) {
        return r(content, width, height);
    }

    @Override
    public String getAgentId() {
        // Returns the fixed "android-qibubble" from f.
        return f();
    }

    @Override
    public String getRegion() {
        // Region, app id and payment channel are all empty strings, as are g and s.
        return "";
    }

    @Override
    public String getDeviceId() {
        return QyContext.getDeviceId(context);
    }

    @Override
    public String getPlatform() {
        return APPConfiguration.getBossPlatform();
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getPaymentChannel() {
        return "";
    }

    @Override
    public String getEmail() {
        return com.velreren.video.child.passport.CartoonPassportUtils.getUserEmail();
    }

    @Override
    public String getUserId() {
        // Same passport user id as e.
        return e();
    }

    @Override
    public boolean isLogin() {
        return o();
    }

    /** The pay module's callers read it as the WeChat app id. */
    @Override
    public String getUserType() {
        return k();
    }

    @Override
    public String getAvatarUrl() {
        return com.velreren.video.child.passport.CartoonPassportUtils.getUserIcon();
    }

    /**
     * c returns false for every context, so this answer is always false.
     */
    @Override
    public boolean isSupported(Context context) {
        return c(context);
    }

    /** The pay module's callers read it as the pad client (pad cashier pages, gpad platform status). */
    @Override
    public boolean isVip() {
        return "GPad".equals(APPConfiguration.getPlatformType());
    }

    @Override
    public boolean isGoogleChannel() {
        return false;
    }

    @Override
    public boolean isOverseas() {
        return false;
    }
}
