/*
 * Reads login and VIP state for the download code from the passport module found through
 * ModuleManager. Each getter obtains a PassportExBean for a fixed code, calls getDataFromModule
 * (or getDataFromHostProcessModule for two of them) and casts the returned Object to the expected
 * type. The two setters instead push a bean with sendDataToModule and return nothing. isVipAcc is
 * the one method that combines answers, matching two queries against a download's vipType. No
 * state is kept here, so every call reaches the module again.
 */
package com.iqiyi.video.download.module;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

/**
 * 代理模块获取登陆、vip等数据信息代理类
 */
public class DownloadPassportAgent {

    /**
     * The (boolean) cast unboxes the returned Object, so a null reply throws NullPointerException
     * and a reply of another type throws ClassCastException; the same holds for every boolean
     * getter here.
     */
    public static boolean isLogin() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
    }

    /**
     * The String and UserInfo getters cast without unboxing, so a null reply comes back as null.
     */
    public static UserInfo getUserInfo() {
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    public static String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    public static String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    public static String getUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    public static String getUserIcon() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    public static String getUserPhone() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(106));
    }

    public static boolean isVipValid() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
    }

    public static boolean isHuangjinVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(108));
    }

    public static boolean isTennisVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(227));
    }

    public static boolean isTaiwanVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
    }

    public static boolean isMainlandVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(110));
    }

    public static boolean isBaiyinVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(111));
    }

    public static boolean isBaijinVip() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(112));
    }

    public static boolean isVipAcc(DownloadObject downloadObject) {
        // Both passport queries run before the null check, so every call makes two module calls
        // even when the object is null.
        boolean isV = isVipValid();
        boolean isTennis = isTennisVip();
        // With no object, either kind of VIP is enough.
        if (downloadObject == null) {
            return isV || isTennis;
        }

        // For example, a valid regular VIP without tennis VIP gets false for vipType "1", because
        // "1" holds no "0" and the tennis side is off; with vipType "0,1" the same user gets true.
        // contains matches anywhere in the string, so "10" satisfies both sides.
        String vipType = downloadObject.vipType;

        // "0" marks content for regular VIPs, "1" for tennis VIPs; an empty type is open to both
        return (isV && (StringUtils.isEmpty(vipType) || vipType.contains("0"))) || (isTennis && (StringUtils.isEmpty(vipType) || vipType.contains("1")));
    }

    public static boolean isVipSuspended() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
    }

    public static boolean isVipSuspendedNow() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(114));
    }

    public static boolean isVipSuspendedForever() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(115));
    }

    public static boolean isVipExpired() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(116));
    }

    public static String getVipDeadline() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(119));
    }

    /**
     * Unlike the getters above, this and getLoginType ask the host process's passport module.
     */
    public static boolean isEmailActivite() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(118));
    }

    /**
     * The int cast unboxes the reply, so it fails on null just as the boolean getters do.
     */
    public static int getLoginType() {
        return (int) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(122));
    }


    /**
     * The user info rides on a pooled bean obtained with code 300 and is pushed to the passport
     * module with sendDataToModule.
     */
    public static void setUserInfo(UserInfo userInfo) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean exbean = PassportExBean.obtain(300);
        // userInfo is attached without a null check, so a null value is sent as given.
        exbean.userInfo = userInfo;
        passportModule.sendDataToModule(exbean);
    }

    /**
     * Sends code 301 with no payload, and like setUserInfo it gives no result back.
     */
    public static void setVipSuspendNormal() {
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(301));
    }
}
