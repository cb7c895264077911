/*
 * Wraps the passport module, fetched through ModuleFetcher, behind static calls, and adds helpers
 * that combine VIP flags or test a DownloadObject's vipType. Most methods pass straight through.
 * isPlatinumVip and isBasicVip check the type codes "58" and "56" through isVipVaildByType. The
 * content checks split vipType on commas and look for one exact code.
 */
package com.iqiyi.video.download.module;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.utils.DownloadAuthUtils;
import org.teldetix.video.utils.ModuleFetcher;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadModulePassport {
    /**
     * The module is fetched again on every call, so nothing is cached here.
     */
    private static IPassportApiV2 getPassportModule() {
        return ModuleFetcher.getPassportModule();
    }

    public static boolean isVipValid() {
        return getPassportModule().isVipValid();
    }

    public static String getAllVipTypes() {
        return getPassportModule().getAllVipTypes();
    }

    public static boolean isVipExpired() {
        return getPassportModule().isVipExpired();
    }

    public static boolean isSportVip() {
        return getPassportModule().isSportVip();
    }

    public static String getVipDeadline() {
        return getPassportModule().getVipDeadline();
    }

    public static boolean isVipVaildByType(String vipType) {
        return getPassportModule().isVipVaildByType(vipType);
    }

    public static boolean isEmailActivite() {
        return getPassportModule().isEmailActivite();
    }

    public static UserInfo getUserInfo() {
        return getPassportModule().getCurrentUser();
    }

    public static void setUserInfo(UserInfo info) {
        getPassportModule().setCurrentUser(info);
    }

    public static String getAuthcookie() {
        return getPassportModule().getAuthcookie();
    }

    public static boolean isLogin() {
        return getPassportModule().isLogin();
    }

    public static int getLoginType() {
        return getPassportModule().getLoginType();
    }

    public static boolean isHuangjinVip() {
        return getPassportModule().isHuangjinVip();
    }

    public static boolean isBaiyinVip() {
        return getPassportModule().isBaiyinVip();
    }

    /**
     * Platinum is checked through type code "58" rather than a dedicated passport call.
     */
    public static boolean isPlatinumVip() {
        return isVipVaildByType("58");
    }

    public static boolean isBaijinVip() {
        return getPassportModule().isBaijinVip();
    }

    /**
     * True for huangjin, platinum (type "58") or baijin; baiyin is not included.
     */
    public static boolean isHuangjinOrBaijinVip() {
        return isHuangjinVip() || isPlatinumVip() || isBaijinVip();
    }

    /**
     * Widens isHuangjinOrBaijinVip with baiyin.
     */
    public static boolean isVip() {
        return isHuangjinVip() || isBaiyinVip() || isPlatinumVip() || isBaijinVip();
    }

    public static boolean isDiamondVip() {
        return getPassportModule().isDiamondVip();
    }

    public static boolean isVipSuspendedNow() {
        return getPassportModule().isVipSuspendedNow();
    }

    public static boolean isVipSuspendedForever() {
        return getPassportModule().isVipSuspendedForever();
    }

    public static void setVipSuspendNormal() {
        getPassportModule().setVipSuspendNormal();
    }

    public static boolean isVipSuspended() {
        return getPassportModule().isVipSuspended();
    }

    public static boolean isStudentVip() {
        return getPassportModule().isStudentVip();
    }

    public static boolean isTennisVip() {
        return getPassportModule().isTennisVip();
    }

    public static boolean isFunVip() {
        return getPassportModule().isFunVip();
    }

    public static boolean isMainlandVip() {
        return getPassportModule().isMainlandVip();
    }

    /**
     * Basic VIP is type code "56", the same code isVipUser checks.
     */
    public static boolean isBasicVip() {
        return isVipVaildByType("56");
    }

    public static boolean isTaiwanVip() {
        return getPassportModule().isTaiwanVip();
    }

    public static String getUserId() {
        return getPassportModule().getUserId();
    }

    /**
     * Returns the first label that matches in this fixed order, so a user who is both huangjin and
     * student gets "黄金"; with no match it returns an empty string.
     */
    public static String getVipName() {
        if (isDiamondVip())
            return "星钻";
        if (isHuangjinVip())
            return "黄金";
        if (isSportVip())
            return "体育";
        if (isTennisVip())
            return "网球";
        if (isStudentVip())
            return "学生";
        if (isPlatinumVip())
            return "白金";
        if (isBasicVip())
            return "基础";
        if (isFunVip())
            return "Fun";
        if (isBaiyinVip())
            return "白银";
        return "";
    }

    /**
     * Returns -1 when the VIP is not valid or when the stored level cannot be read as an int by
     * StringUtils.toInt.
     */
    public static int getVipLevel() {
        if (isVipValid()) {
            return StringUtils.toInt(getUserInfo().getLoginResponse().vip.level, -1);
        }
        return -1;
    }

    /**
     * Each content check tests one code in vipType: "0" for VIP, "5" for fun, "6" for sports and
     * "1" for tennis.
     */
    public static boolean isVipContent(DownloadObject data) {
        return isVipTypeContent(data, "0");
    }

    public static boolean isFunVipContent(DownloadObject data) {
        return isVipTypeContent(data, "5");
    }

    public static boolean isSportsVipContent(DownloadObject data) {
        return isVipTypeContent(data, "6");
    }

    public static boolean isTennisVipContent(DownloadObject data) {
        return isVipTypeContent(data, "1");
    }

    /**
     * Any non-empty vipType counts as VIP content, whatever codes it holds.
     */
    public static boolean isVipTypeContent(DownloadObject data) {
        if (!StringUtils.isEmpty(data.vipType)) {
            return true;
        }
        return false;
    }

    /**
     * The codes must match exactly after a comma split; for example vipType "0,5" makes
     * isVipContent and isFunVipContent true and isSportsVipContent false, while a spaced entry
     * such as " 5" does not match "5".
     */
    private static boolean isVipTypeContent(DownloadObject data, String vipType) {
        if (!isVipTypeContent(data)) {
            return false;
        }
        String[] split = data.vipType.split(",");
        for (String type : split) {
            if (vipType.equals(type))
                return true;
        }
        return false;
    }

    /**
     * Delegates entirely to DownloadAuthUtils.haveSpeedDownloadBenefit for this object.
     */
    public static boolean isVipAcc(DownloadObject data) {
        return DownloadAuthUtils.haveSpeedDownloadBenefit(data);
    }

}
