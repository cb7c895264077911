/*
 * Gives the pay module VIP-side actions through the passport and router helpers. Switching or
 * registering users opens login pages, one call opens the VIP security page, and another shows a
 * notice toast. Several callback hooks are empty, and the two string queries return the platform
 * code or "".
 */
package com.velreren.video.child.pay;

import android.app.Activity;
import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import h7.com1;

import com.velreren.video.child.passport.PassportHelper;

import i7.prn;

import com.velreren.video.child.R;

import appbase.AppInfo;

import app.util6.CartoonRouterUtils;
import app.util6.ToastUtils;

import logging.Logger2;

public class CartoonPayVipInterfaceImpl implements prn {
    private Context context;

    public CartoonPayVipInterfaceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void f(Activity activity) {
        Logger2.info("CARTOON_PAY", "CartoonPayBaseInterfaceImpl", " changeUser:");
        // Logout runs first, so the login page opens with no session.
        PassportHelper.logout();
        com.velreren.video.child.passport.CartoonPassportUtils.launchLogin(activity, null);
    }

    @Override
    public void i(Activity context, String serviceCode) {
        // serviceCode is ignored; every call opens the same page.
        CartoonRouterUtils.openNewVipSecPage(context);
    }

    @Override
    public void h(Activity activity, String responseType) {
        Logger2.info("CARTOON_PAY", "CartoonPayVipInterfaceImpl", " registerUser:", activity);
        com.velreren.video.child.passport.CartoonPassportUtils.startLoginPage(activity);
    }

    @Override
    public String j() {
        return AppInfo.getPlatformCode();
    }

    @Override
    public void c() {
        ToastUtils.show(R.string.VIP_NOTICE);
    }

    @Override
    public void updateUserInfoAfterPay() {
        com.velreren.video.child.passport.CartoonPassportUtils.updateUserInfoAfterPay();
    }

    @Override
    public void g(h7.nul callback) {

    }

    @Override
    public boolean isVipSuspended() {
        return com.velreren.video.child.passport.CartoonPassportUtils.isVipSuspended();
    }

    @Override
    public void b() {

    }

    @Override
    public void m(Context context) {

    }

    @Override
    public void e(com1 listener) {

    }

    @Override
    public void l(h7.nul callback) {

    }

    @Override
    public void k(String responseType, h7.nul callback) {

    }

    @Override
    public void loginByAuth() {

    }

    /**
     * Returns "" whatever the two arguments are.
     */
    @Override
    public String a(String s, String s1) {
        return "";
    }


    @Override
    public void d(Activity activity, String rseat) {
        // rseat travels to the login page inside a BabelStatics, whereas f passes none.
        com.velreren.video.child.passport.CartoonPassportUtils.launchLogin(activity, new BabelStatics().setRseat(rseat));
    }


}
