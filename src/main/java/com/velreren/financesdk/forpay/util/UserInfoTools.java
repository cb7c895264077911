package com.velreren.financesdk.forpay.util;

import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * The logged-in user as the finance (pay) requests need it: user id and auth cookie, "" when
 * nobody is logged in.
 */
public class UserInfoTools {

    private UserInfoTools() {
    }

    public static String getUID() {
        String uid = CartoonPassportUtils.getUserId();
        return uid == null ? "" : uid;
    }

    public static String getUserAuthCookie() {
        String cookie = CartoonPassportUtils.getAuthCookie();
        return cookie == null ? "" : cookie;
    }
}
