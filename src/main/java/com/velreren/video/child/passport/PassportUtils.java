package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;

import app.passport.LoginModuleCallback;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;

/**
 * The user's login and VIP state for the child app's pages, and the ways into login: a thin face
 * over {@link CartoonPassportUtils} and the passport module's API.
 */
public class PassportUtils {

    private PassportUtils() {
    }

    private static IPassportApiV2 api() {
        return org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    /** Makes the passport reachable from a process started without the application (games). */
    public static void init(Context context) {
        if (context != null && QyContext.sAppContext == null) {
            QyContext.setAppContext(context);
        }
    }

    // ---- state -----------------------------------------------------------------------------

    public static boolean isLogin() {
        return CartoonPassportUtils.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return CartoonPassportUtils.isLoggedIn();
    }

    public static String getUserId() {
        return CartoonPassportUtils.getUserId();
    }

    public static String getAuthCookie() {
        return CartoonPassportUtils.getAuthCookie();
    }

    public static boolean isVip() {
        return CartoonPassportUtils.isVipUser();
    }

    public static boolean isVipValid() {
        return api().isVipValid();
    }

    public static boolean isVipExpired() {
        return api().isVipExpired();
    }

    public static boolean isVipSuspended() {
        return api().isVipSuspended();
    }

    /** VIP suspended for good (not only for now). */
    public static boolean isVipLocked() {
        return api().isVipSuspendedForever();
    }

    /** Buying is blocked while the VIP is suspended. */
    public static boolean isPayBlocked() {
        return isLogin() && api().isVipSuspendedNow();
    }

    /** A trial is offered to users who have never been VIP. */
    public static boolean canTryVip() {
        return !isVip() && !isVipExpired();
    }

    /** The VIP end date as the passport gives it (e.g. "2025年01月31日"). */
    public static String getVipDeadline() {
        return api().getVipDeadline();
    }

    public static String getExpireDate() {
        return getVipDeadline();
    }

    // ---- login -----------------------------------------------------------------------------

    public static void login(Context context) {
        CartoonPassportUtils.launchLoginWithDefaults(context);
    }

    public static void launchLogin(Context context, BabelStatics statics) {
        CartoonPassportUtils.launchLogin(context, statics);
    }

    public static void launchLoginWithCallback(Context context, BabelStatics statics, LoginModuleCallback callback) {
        CartoonPassportUtils.launchLoginWithCallback(context, statics, callback);
    }

    public static void toLogin(Context context, BabelStatics statics) {
        CartoonPassportUtils.launchLogin(context, statics);
    }

    /** Opens login from the page named rpage. */
    public static void toLogin(Context context, String rpage) {
        CartoonPassportUtils.launchLogin(context, new BabelStatics().setPageId(rpage));
    }

    public static void startBindPhone(Activity activity) {
        api().startBindPhone(activity, null);
    }
}
