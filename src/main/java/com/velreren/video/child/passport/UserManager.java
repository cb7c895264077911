package com.velreren.video.child.passport;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The signed-in user as the child pages ask for it: login state, id, VIP state and the passport
 * cookies (P00001 the auth cookie, P00003 the user id) that web pages get.
 */
public final class UserManager {

    private UserManager() {
    }

    public static boolean isLogin() {
        return PassportHelper.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getUserId() {
        return PassportHelper.getUserId();
    }

    public static boolean isVip() {
        return PassportHelper.isVip();
    }

    /** The VIP trial is open to users who are not VIP and whose VIP has not run out. */
    public static boolean isVipTryUseEnabled() {
        return PassportUtils.canTryVip();
    }

    public static UserInfo getUserInfo() {
        return CartoonPassportUtils.getUserInfo();
    }

    public static String getCookieP00001() {
        return PassportHelper.getAuthCookie();
    }

    public static String getCookieP00003() {
        return getUserId();
    }

    public static void login(Context context) {
        PassportUtils.login(context);
    }

    public static void toAccountPage(Context context) {
        CartoonPassportUtils.openAccountPage(context);
    }
}
