/*
 * Static helpers for Baidu account state and login that pass every call straight to
 * PayBaiDuInfoUtils and return its result unchanged; the private constructor keeps the class from
 * being instantiated.
 */
package com.iqiyi.pay.baidu;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basepay.api.PayCallback;
import com.iqiyi.basepay.api.utils.PayBaiDuInfoUtils;

public class BaiduUserInfoTools {
    private BaiduUserInfoTools() {
    }

    public static void initBaiduSapi() {
        PayBaiDuInfoUtils.initBaiDuSapi();
    }

    public static boolean isBaiduLogin() {
        return PayBaiDuInfoUtils.isBaiDuLogin();
    }

    public static String getBduid() {
        return PayBaiDuInfoUtils.getBaiDuUid();
    }

    /**
     * BaiDuAPKHelper puts this value into the pay intent as the account extra.
     */
    public static Parcelable getBdAccount() {
        return PayBaiDuInfoUtils.getBaiDudAccount();
    }

    public static String getBduss() {
        return PayBaiDuInfoUtils.getBaiDuUss();
    }

    /**
     * Reached from BaiDuAPKHelper.lightAPPOnResponse with the bduss, uid and names it receives.
     */
    public static void loginBaidu(String bduss, String uid, String displayName, String userName,Context context) {
        PayBaiDuInfoUtils.loginBaiDu(bduss,uid,displayName,userName,context);
    }

    public static void bindBaidu(PayCallback payCallback){
        PayBaiDuInfoUtils.bindBaiDu(payCallback);
    }

    public static void toCustomLogin(String url,PayCallback payCallback){
        PayBaiDuInfoUtils.toCustomLogin(url,payCallback);
    }
}
