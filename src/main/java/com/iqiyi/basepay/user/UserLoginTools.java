/*
 * Thin entry points for login, registration, account switching and phone binding. Each call hands
 * the activity straight to a helper. toLogin and loginHalf differ only in the half-screen flag
 * they pass, false or true.
 */
package com.iqiyi.basepay.user;

import android.app.Activity;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

/**
 * 注册和登录相关
 */
public class UserLoginTools {

    public static void loginByAuth() {
        VipInfoUtils.loginByAuth2();
    }

    public static void toLogin(Activity activity) {
        PayBaseInfoUtils.loginUser(activity, false);
    }

    public static void toRegister(Activity activity) {
        VipInfoUtils.registerUser(activity, "");
    }

    public static void toBindPhone(Activity activity) {
        PayBaseInfoUtils.bindPhone(activity);
    }

    public static void toChangePhone(Activity activity) {
        PayBaseInfoUtils.changePhone(activity);
    }

    public static void toChangeUser(Activity activity) {
        VipInfoUtils.changeUser(activity);
    }

    /**
     * 半屏登录
     *
     * @param activity
     */
    public static void loginHalf(Activity activity) {
        PayBaseInfoUtils.loginUser(activity, true);
    }
}
