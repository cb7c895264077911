package org.velreren.android.video.pay.utils;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.ModuleManager;

import com.iqiyi.basepay.user.UserInfoTools;

import org.velreren.context.QyContext;

/**
 * The signed-in user as the old pay pages ask about it, answered by the base pay user info: a pay
 * page is available only to a signed-in user (otherwise the pages open the sign-in flow).
 */
public final class PayChecker {

    private PayChecker() {
    }

    public static boolean isLogin() {
        return UserInfoTools.getUserIsLogin();
    }

    public static boolean isLoggedIn() {
        return UserInfoTools.getUserIsLogin();
    }

    /** Whether paying is open to the user: only when signed in. */
    public static boolean isAvailable() {
        return UserInfoTools.getUserIsLogin();
    }

    /** Whether the pay module, which the app registers at its start, is there for the cashier pages. */
    public static boolean isPayReady() {
        return ModuleManager.getInstance().getModule("pay", true) != null;
    }

    public static String getUserId() {
        return UserInfoTools.getUID();
    }

    public static String getAuthCookie() {
        return UserInfoTools.getUserAuthCookie();
    }

    public static String getUserName() {
        return UserInfoTools.getUserName();
    }

    public static String getUserIcon() {
        return UserInfoTools.getUserIcon();
    }

    public static String getVipLevel() {
        return UserInfoTools.getVipLevel();
    }

    public static boolean isVipValid() {
        return UserInfoTools.isVipValid();
    }

    public static boolean isVipExpired() {
        return UserInfoTools.isVipExpired();
    }

    public static String getVipDeadline() {
        return UserInfoTools.getVipDeadline();
    }

    /** The signed-in user's account name, as the passport's user info gives it; "" when signed out. */
    public static String getUserAccount(Context context) {
        if (!isLogin()) {
            return "";
        }
        Object info = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        return info instanceof UserInfo ? ((UserInfo) info).getUserAccount() : "";
    }

    public static String getClientVersion() {
        return QyContext.getClientVersion();
    }
}
