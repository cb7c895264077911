package org.velreren.android.video.pay.utils;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.util.EmailUtil;

/**
 * Login state of the pay pages, read from the passport's current user.
 */
public final class PayLoginUtils {

    private PayLoginUtils() {
    }

    /** The current user (logged in or not); may be null before the passport is ready. */
    public static UserInfo getUserInfo() {
        return PassportUtil.getUserInfo();
    }

    public static boolean isLogin() {
        UserInfo user = getUserInfo();
        return user != null && user.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    /** Whether the logged-in user signed in with an e-mail address as the account name. */
    public static boolean isEmailLogin() {
        return isLogin() && EmailUtil.isEmail(getUserInfo().getUserAccount());
    }
}
