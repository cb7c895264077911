package org.velreren.android.corejar.utils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.android.corejar.model.UserInfo;

/**
 * Login and VIP tier checks of the user, as the passport knows them. The user argument is the
 * stored user row; null (what callers pass) means the logged-in user. The tier comes from the
 * passport's current VIP state, which the stored row does not carry.
 */
public class VipUtils {

    public static boolean isNotLogin(UserInfo user) {
        if (user != null) {
            return user.getUserStatus() != UserInfo.USER_STATUS.LOGIN;
        }
        return !CartoonPassportUtils.isLoggedIn();
    }

    /** Gold (huangjin) member. */
    public static boolean isGold(UserInfo user) {
        return !isNotLogin(user) && CartoonPassportUtils.isHuangjinVip();
    }

    /** Diamond member. */
    public static boolean isDiamond(UserInfo user) {
        return !isNotLogin(user) && CartoonPassportUtils.isDiamondVip2();
    }
}
