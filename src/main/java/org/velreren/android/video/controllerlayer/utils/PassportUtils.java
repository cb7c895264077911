/*
 * Reads and updates the signed-in user's account state by sending request beans to the passport
 * module obtained from ModuleManager. Each getter obtains a PassportExBean for its own numeric
 * request code, passes it to getDataFromModule and casts the untyped answer to its return type.
 * updateUserInfo instead attaches a UserInfo and pushes it with sendDataToModule. No state is kept
 * between calls, so every call asks the module again.
 */
package org.velreren.android.video.controllerlayer.utils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 类名 : PassportUtils.java
 * 模块功能描述 : passportsdk帮助类，用于封装passportsdk，提供一个只用于controller层的调用方法
 *
 */

public class PassportUtils {
    /**
     * 获取用户登录状态
     */
    public static boolean isLoggedIn() {
        // The cast and unboxing need the module to answer this code with a non-null Boolean. A
        // null answer throws NullPointerException on return, and an answer of another type throws
        // ClassCastException. The same holds for every boolean getter below.
        final PassportExBean bean = PassportExBean.obtain(100);
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return result;
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        final PassportExBean bean = PassportExBean.obtain(102);
        // The String getters return the module's answer unchanged, including null.
        String userId = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return userId;
    }

    /**
     * 获取用户网名
     */
    public static String getUserName() {
        final PassportExBean bean = PassportExBean.obtain(103);
        String userName = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return userName;
    }

    /**
     * 获取用户头像
     */
    public static String getUserIcon() {
        final PassportExBean bean = PassportExBean.obtain(104);
        String icon = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return icon;
    }
    
    /**
     * 获取用户cookie
     */
    public static String getAuthCookie() {
        final PassportExBean bean = PassportExBean.obtain(119);
        String cookie = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return cookie;
    }
    
    /**
     * 获取用户VIP状态
     */
    public static boolean isVip() {
        final PassportExBean bean = PassportExBean.obtain(107);
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return result;
    }
    
    /**
     * 获取VIP用户是否是有效会员
     */
    public static boolean isVipValid() {
        final PassportExBean bean = PassportExBean.obtain(108);
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return result;
    }

    /**
     * 获取用户是否是自动续费
     */
    public static boolean isAutoRenew() {
        final PassportExBean bean = PassportExBean.obtain(111);
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return result;
    }
    
    /**
     * 是否绑定手机
     */
    public static boolean isPhoneBound() {
        final PassportExBean bean = PassportExBean.obtain(116);
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return result;
    }
    
    /**
     * 获取vip类型
     */
    public static int getVipType() {
        final PassportExBean bean = PassportExBean.obtain(122);
        // Like the boolean getters, this unboxes the answer, so the module must return a non-null
        // Integer for this code.
        Integer type = (Integer)ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        return type;
    }
    
    /**
     * 更新用户信息
     */
    public static void updateUserInfo(UserInfo userInfo) {
        PassportExBean bean = PassportExBean.obtain(300);
        // The bean carries the user info to the module, and nothing is returned to the caller.
        bean.userInfo = userInfo;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean);
    }
}
