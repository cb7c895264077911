package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

/**
 * The passport feature switches as the account pages read them, without a context: master device,
 * account protection, phone editing, the appeal system and the guide to fill in user info after
 * register. The values are the ones the switch request saved through PassportSpUtils.
 */
public class SwitchApi {
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";

    public static boolean isOpenMasterDevice() {
        return PassportSpUtils.isOpenMasterDevice(null);
    }

    public static boolean isOpenAccountProtect() {
        return PassportSpUtils.isOpenAccountProtect(null);
    }

    public static boolean isOpenEditPhone() {
        return PassportSpUtils.isOpenEditPhone(null);
    }

    public static boolean isOpenAppealSys() {
        return PassportSpUtils.isOpenAppealSys(null);
    }

    /**
     * The user-info guide switch, kept under the key that PassportSpUtils.setPassportUserInfoGuide
     * writes.
     */
    public static boolean isOpenEditGuide() {
        return Passport.basecore().getValue("OPEN_USERINFO_GUIDE", false, SP_NAME);
    }

    public static void setNeedGuidUserInfo(boolean isNeed) {
        Passport.basecore().saveKeyValue("NEED_GUIDE_USERINFO", isNeed, SP_NAME);
    }
}
