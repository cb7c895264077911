package com.iqiyi.viplib;

import com.iqiyi.passportsdk.PassportUtil;

/** The logged-in user's passport values that vip requests send. */
public final class VipPassportUtils {

    private VipPassportUtils() {
    }

    /** The auth cookie (P00001), empty when nobody is logged in. */
    public static String getAuthcookie() {
        return PassportUtil.getAuthcookie();
    }
}
