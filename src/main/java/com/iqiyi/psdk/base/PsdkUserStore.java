package com.iqiyi.psdk.base;

import com.iqiyi.passportsdk.PassportUtil;

/**
 * The logged-in passport user's phone number and id, as other processes read them; "" while
 * nobody is logged in.
 */
public class PsdkUserStore {

    private PsdkUserStore() {
    }

    public static String getPhoneNum() {
        return PassportUtil.getUserPhone();
    }

    public static String getUserId() {
        return PassportUtil.getUserId();
    }
}
