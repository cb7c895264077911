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

public class CartoonPayBaseInterfaceImpl implements i7.aux {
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
        if (qyPayWebviewBean == null) return;
        Intent intent = new Intent();
        intent.setClassName(this.context, "com.velreren.video.child.activity.CommonWebViewActivity");
        intent.putExtra("intent_jump_url", qyPayWebviewBean.getUrl());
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
        return com.velreren.video.child.passport.CartoonPassportUtils.getUserPhone();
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
        com.velreren.video.child.passport.CartoonPassportUtils.startLoginPage(activity);
    }

    @Override
    public Bitmap r(String content, int width, int height) {
        return null;
    }


}
