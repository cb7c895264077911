/*
 * Static helpers that store and read small user settings through Passport.basecore() under
 * "default_sharePreference": the last login way, whether the password or code field's icon starts
 * open, and the last region code and name. The last login way is kept as a string; the
 * classification methods parse it as an integer and test it against fixed code sets, so an empty
 * or non-numeric value never matches.
 */
package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * 用户查询记录类
 */
public class UserBehavior {

    /**
     * 上次登陆方式
     *
     * @return 上次登录方式的编号
     */
    public static String getLastLoginWay() {
        return Passport.basecore().getValue("LAST_LOGIN_WAY", "", "default_sharePreference");
    }

    public static void setLastLoginWay(String lastLoginWay) {
        Passport.basecore().saveKeyValue("LAST_LOGIN_WAY", lastLoginWay, "default_sharePreference");
    }

    public static boolean isThirdLoginLast() {
        String lastLoginWay = getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastLogin = Integer.parseInt(lastLoginWay);
                // True for codes 1, 2, 3, 4, 5, 22, 28, 29, 30 and 32; a value that fails to parse
                // gives false.
                return 1 == lastLogin || 4 == lastLogin
                        || 2 == lastLogin || 29 == lastLogin
                        || 30 == lastLogin || 5 == lastLogin
                        || 22 == lastLogin || 28 == lastLogin || 32 == lastLogin || 3 == lastLogin;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isReThirdLoginLast() {
        String lastLoginWay = getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastLogin = Integer.parseInt(lastLoginWay);
                // A subset of the isThirdLoginLast codes: 1, 2, 4 and 29.
                return 1 == lastLogin || 4 == lastLogin
                        || 2 == lastLogin || 29 == lastLogin;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isLiteReThirdLoginLast() {
        String lastLoginWay = getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastLogin = Integer.parseInt(lastLoginWay);
                // Example: a stored "29" gives true, while "1" gives false even though
                // isReThirdLoginLast accepts it.
                if (4 == lastLogin || 29 == lastLogin) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isNotReThirdLoginLast() {
        String lastLoginWay = getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastLogin = Integer.parseInt(lastLoginWay);
                // True for any parsable code except 0, 1, 2, 4 and 29. For "0", an empty value or
                // a non-numeric one, both this and isReThirdLoginLast return false.
                return !(lastLogin == 0 || 1 == lastLogin || 4 == lastLogin
                        || 2 == lastLogin || 29 == lastLogin);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 上次是第三方登录时返回其登录方式，否则返回 -1
     * @return
     */
    public static int getLastThirdLogin() {
        // The stored value is read twice, and the code is returned only if it is in the
        // isThirdLoginLast set: "22" gives 22, while "0" gives -1.
        if (isThirdLoginLast()) {
            String lastLoginWay = getLastLoginWay();
            if (PsdkUtils.isNotEmpty(lastLoginWay)) {
                try {
                    return Integer.parseInt(lastLoginWay);
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static boolean isSmsOrPwdLogin() {
        UserInfo userInfo = Passport.getCurrentUser();
        String lastLoginWay = getLastLoginWay();
        // Only checks that some login way is stored, not which one. It also needs a current user
        // whose account is absent or has no "@", plus a non-null account or area code.
        return PsdkUtils.isNotEmpty(lastLoginWay) && userInfo != null &&
                (userInfo.getUserAccount() == null || !userInfo.getUserAccount().contains("@"))
                && (userInfo.getUserAccount() != null || userInfo.getAreaCode() != null);
    }

    /**
     * 表示用户默认是否点开密码/验证码输入框右侧图标
     *
     * @return true 显示, false:隐藏
     */
    public static boolean isPasswordShow() {
        return Passport.basecore().getValue("WORD_INPUT_SHOW", true, "default_sharePreference");
    }

    public static void setPasswordShow(boolean show) {
        Passport.basecore().saveKeyValue("WORD_INPUT_SHOW", show, "default_sharePreference");
    }

    /**
     * 获取上次使用的地区编码
     */
    public static String getLastRegionCode() {
        return Passport.basecore().getValue("LAST_REGION_CODE", "", "default_sharePreference");
    }

    public static void setLastRegionCode(String lastRegionCode) {
        Passport.basecore().saveKeyValue("LAST_REGION_CODE", lastRegionCode, "default_sharePreference");
    }

    public static String getLastRegionName() {
        return Passport.basecore().getValue("LAST_REGION_NAME", "", "default_sharePreference");
    }

    public static void setLastRegionName(String lastRegionName) {
        Passport.basecore().saveKeyValue("LAST_REGION_NAME", lastRegionName, "default_sharePreference");
    }

}
