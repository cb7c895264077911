package org.velreren.android.video.pay.utils;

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

    public static String getClientVersion() {
        return QyContext.getClientVersion();
    }
}
