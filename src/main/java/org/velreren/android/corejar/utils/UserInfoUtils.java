package org.velreren.android.corejar.utils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.android.corejar.model.UserInfo;

/**
 * Login and VIP checks of a user, as VipUtils makes them: the user argument is the stored user
 * row, and null (what callers pass) means the logged-in user of the passport. The VIP state comes
 * from the passport, which the stored row does not carry.
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    public static boolean isLogin(UserInfo user) {
        return !VipUtils.isNotLogin(user);
    }

    public static boolean isLoggedIn(UserInfo user) {
        return isLogin(user);
    }

    /** A member of any VIP tier. */
    public static boolean isVip(UserInfo user) {
        return isLogin(user) && CartoonPassportUtils.isVipUser();
    }

    /** Silver (baiyin) member. */
    public static boolean isSilverVip(UserInfo user) {
        return isLogin(user) && CartoonPassportUtils.isBaiyinVip();
    }
}
