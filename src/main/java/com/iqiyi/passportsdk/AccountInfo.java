package com.iqiyi.passportsdk;

import android.text.TextUtils;

/**
 * The signed-in account's facts as the passport pages show them (phone, area code, e-mail, name,
 * icon, auth token, login type), read through PassportUtil.
 */
public final class AccountInfo {

    private AccountInfo() {
    }

    public static String getUserPhone() {
        return PassportUtil.getUserPhone();
    }

    public static String getPhone() {
        return getUserPhone();
    }

    public static String getUserAreaCode() {
        return PassportUtil.getUserPhoneAreaCode();
    }

    public static String getAreaCode() {
        return getUserAreaCode();
    }

    public static String getUserEmail() {
        return PassportUtil.getUserEmail();
    }

    public static String getEmail() {
        return getUserEmail();
    }

    public static String getUserName() {
        return PassportUtil.getUserName();
    }

    public static String getUserIcon() {
        return PassportUtil.getUserIcon();
    }

    /** The auth cookie of the signed-in user. */
    public static String getAuthToken() {
        return PassportUtil.getAuthcookie();
    }

    public static int getLoginType() {
        return PassportUtil.getLoginType();
    }

    /** True when the account's e-mail is activated. */
    public static boolean isEmailBound() {
        return PassportUtil.isEmailActivite();
    }

    public static boolean hasBoundPhone() {
        return !TextUtils.isEmpty(getUserPhone());
    }

    /** The phone number of the account used last, kept after logout. */
    public static String getLastPhoneNumber() {
        return PassportUtil.getUserPhoneWhenLogout();
    }

    public static String getLastLoginPhone() {
        return getLastPhoneNumber();
    }
}
