/*
 * Static entry points that forward opening the login page, switching accounts, source-tagged
 * registration and clearing login. Each makes a single call to PayBaseInfoUtils or VipInfoUtils
 * and adds no logic of its own.
 */
package app.user2;

import android.app.Activity;

import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class LoginHelper {
    public static void openLoginPage(Activity activity, String callbackData) {
        PayBaseInfoUtils.loginUser(activity, callbackData);
    }

    public static void openAccountPage(Activity activity) {
        VipInfoUtils.changeUser(activity);
    }

    public static void openPageWithSource(Activity activity, String source) {
        VipInfoUtils.registerUser(activity, source);
    }

    public static void clearLogin() {
        VipInfoUtils.loginByAuth2();
    }
}
