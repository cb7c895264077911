package com.velreren.video.child.passport;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.video.module.api.passport.IPassportApiV2;

/**
 * The account and VIP state shown on the child app's account pages (who is logged in, which VIP,
 * whether the VIP account is suspended or being cancelled) and login/logout, over
 * {@link CartoonPassportUtils} and the passport module's API.
 */
public class PassportHelper {

    private PassportHelper() {
    }

    private static IPassportApiV2 api() {
        return org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    // ---- user ------------------------------------------------------------------------------

    public static boolean isLogin() {
        return CartoonPassportUtils.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return CartoonPassportUtils.isLoggedIn();
    }

    public static String getUserId() {
        return CartoonPassportUtils.getUserId();
    }

    public static String getUid() {
        return CartoonPassportUtils.getUserId();
    }

    public static String getUserName() {
        return api().getUserName();
    }

    public static String getPhone() {
        return CartoonPassportUtils.getUserPhone();
    }

    public static String getAuthCookie() {
        return CartoonPassportUtils.getAuthCookie();
    }

    public static String getAuth() {
        return CartoonPassportUtils.getAuthCookie();
    }

    // ---- VIP -------------------------------------------------------------------------------

    public static boolean isVip() {
        return CartoonPassportUtils.isVipUser();
    }

    public static boolean isVipUser() {
        return CartoonPassportUtils.isVipUser();
    }

    public static boolean isDiamondVip() {
        return api().isDiamondVip();
    }

    /** A VIP of the ordinary (not diamond) level. */
    public static boolean isNormalVip() {
        return isVip() && !api().isDiamondVip();
    }

    /** A user who has never had VIP and may take the free trial. */
    public static boolean isFreeVip() {
        return isLogin() && !isVip() && !api().isVipExpired();
    }

    public static boolean isVipExpired() {
        return api().isVipExpired();
    }

    public static boolean isVipSuspended() {
        return api().isVipSuspended();
    }

    public static boolean isVipFrozen() {
        return api().isVipSuspendedNow();
    }

    public static String getVipDeadline() {
        return api().getVipDeadline();
    }

    // ---- account state ---------------------------------------------------------------------

    /** The VIP account is suspended for now ("会员账户异常"). */
    public static boolean isAccountAbnormal() {
        return isLogin() && api().isVipSuspendedNow();
    }

    /** The VIP account is suspended for good. */
    public static boolean isAccountLocked() {
        return isLogin() && api().isVipSuspendedForever();
    }

    public static boolean isAccountFrozen() {
        return isLogin() && api().isVipSuspended();
    }

    public static boolean isAccountLimited() {
        return isLogin() && api().isVipSuspendedNow();
    }

    /** The user asked to cancel the account: the passport then holds a logout (cancellation) code. */
    public static boolean isAccountCancelling() {
        return isLogin() && !TextUtils.isEmpty(api().getLogoutCode());
    }

    // ---- actions ---------------------------------------------------------------------------

    public static void login(Context context, BabelStatics statics) {
        CartoonPassportUtils.launchLogin(context, statics);
    }

    public static void toLogin(Context context, BabelStatics statics) {
        CartoonPassportUtils.launchLogin(context, statics);
    }

    public static void logout() {
        api().logout(false);
    }

    public static void bindPhone(Context context) {
        api().startBindPhone(context, null);
    }
}
