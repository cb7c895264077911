/*
 * Wraps the passport module reached through ModuleManager so player code can log in, log out and
 * read the current user's login and membership state with static calls. Each module query builds a
 * PassportExBean from a numeric action code and asks the module for data. Most of these check the
 * returned Object's type and fall back to false, 0 or an empty string when it does not match.
 * Login and logout send beans instead of reading them, and doUpdateUserInfo chains getAuthCookie
 * into loginByAuth. The login-page helpers build an Intent whose action ends with the caller's
 * package name, and switchAccountActivity sends the logout bean before opening that page; the
 * class holds no fields, so every call goes to the module anew.
 */
package org.velreren.android.coreplayer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import logging.DebugLog;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 用户信息获取工具类
 */
public class PlayerPassportUtils {

    /**
     * 使用authcookie授权登录
     */
    public static void loginByAuth(@NonNull final String authcookie, @Nullable final Callback<UserInfo.LoginResponse> callback) {
        // The sendDataToModule overload is chosen by whether a callback is given, so a null
        // callback is never passed on; the bean is simply sent with no reply hook.
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        // The bean obtained with code 200 carries the cookie to the module in its authcookie
        // field.
        PassportExBean passportExBean = PassportExBean.obtain(200);
        passportExBean.authcookie = authcookie;
        if (callback == null) {
            passportModule.sendDataToModule(passportExBean);
        } else {
            passportModule.sendDataToModule(passportExBean, callback);
        }
    }

    public static void logout() {
        // Sends code 201 with no extra fields and no callback; switchAccountActivity sends the
        // same bean before it opens the login page.
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
    }

    /**
     * 判断是否是登录状态
     */
    public static boolean isLogin() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
        // Anything other than a Boolean, null included, counts as logged out, so a missing or
        // mismatched answer yields false instead of throwing.
        return object instanceof Boolean ? (boolean) object : false;
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        // No type check here: the raw result for code 101 is cast, and a null answer comes back as
        // null.
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    /**
     * 获取用户cookie
     */
    public static String getAuthCookie() {
        // doUpdateUserInfo feeds this value straight into loginByAuth as the cookie.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    /**
     * 获取用户名称
     */
    public static String getUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    /**
     * 获取用户头像
     */
    public static String getUserIcon() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    /**
     * 获取VIP到期时间
     */
    public static String getVipDeadline() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(119));
    }

    /**
     * 获取登录类型
     *
     * @return int 登录类型，无法获取时为0
     */
    public static int getLoginType() {
        // Unlike the other queries, this one reads through getDataFromHostProcessModule rather
        // than getDataFromModule.
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(122));
        return object instanceof Integer ? (int) object : 0;
    }

    /**
     * 获取所有VIP类型
     */
    public static String getAllVipTypes() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(258));
        // A non-String answer, null included, becomes an empty string, so callers need no null
        // check.
        return object instanceof String ? (String) object : "";
    }

    public static boolean isVip() {
        // Short-circuit OR: the module is queried in this order and stops at the first true, so a
        // gold member costs one call and a non-member six. isSilverVip, isTWVip and isVipSuspended
        // are not consulted here.
        return isGoldVip() || isTennisVip() || isPlatinumVip() || isFunVip() || isSportsVip() || isStudentVip();
    }

    public static boolean isAreaValidVip(boolean isLocalCinema) {
        // isLocalCinema picks which membership counts: true checks only isTaiwanVip, false the
        // combined isVip.
        return isLocalCinema ? isTaiwanVip() : isVip();
    }

    /**
     * 判断用户是否是台湾的VIP用户
     *
     * @return true:是， false:否
     */
    public static boolean isTaiwanVip() {
        // Shares code 109 with isTWVip; unlike it, the answer is cast and unboxed directly instead
        // of being checked with instanceof first.
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
    }

    public static boolean isValidVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
        // Code 107 is also read by isVipValid, so both methods return the same value for the same
        // module state.
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isTennisVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(227));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isTWVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isFunVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(241));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isSportsVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(250));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isGoldVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(108));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isSilverVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(111));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isPlatinumVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(112));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isStudentVip() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(133));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isVipSuspended() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
        return object instanceof Boolean ? (boolean) object : false;
    }

    public static boolean isVipValid() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
        return object instanceof Boolean ? (boolean) object : false;
    }

    // 调用模块更新用户信息方法
    public static void doUpdateUserInfo(@NonNull final Activity callActivity) {
        // The cookie is read first and passed to loginByAuth; the UserInfoUpdateCallback built on
        // callActivity is the non-null callback, so the two-argument send is used and it receives
        // the LoginResponse.
        PlayerPassportUtils.loginByAuth(PlayerPassportUtils.getAuthCookie(), new UserInfoUpdateCallback(callActivity));
    }

    /**
     * 请求passport模块处理必须验证手机号的流程
     *
     * @param callback callback
     * @param isStatic 为true时将请求的isStatic置为false
     */
    public static void handleMustVerifyPhone(Callback<Object> callback, boolean isStatic) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(222);
        // isStatic is only ever cleared here, never set to true, so passing false leaves whatever
        // value PassportExBean.obtain gave the field.
        if (isStatic) {
            passportExBean.isStatic = false;
        }
        // The callback is passed as given, whether or not it is null, unlike loginByAuth, which
        // switches overloads on null.
        passportModule.sendDataToModule(passportExBean, callback);
    }

    /**
     * 退出当前账号后跳转登录页面
     * @param context
     * @param rpage 当前页面
     * @param block 当前块位
     * @param rseat 当前位置
     */
    @UiThread
    public static void switchAccountActivity(@NonNull Context context, String rpage, String block, String rseat, boolean isAutoSend) {
        // Logout is sent first, then the login page is started; both run on the calling thread in
        // that order.
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
        toLoginActivity(context, rpage, block, rseat, isAutoSend);
    }

    /**
     * 跳转登录页面
     * @param context
     * @param rpage
     * @param block
     * @param rseat
     */
    @UiThread
    public static void toLoginActivity(@NonNull Context context, String rpage, String block, String rseat, boolean isAutoSend){
        // With a null context nothing is sent or started and no exception is raised.
        if (context != null) {
            try {
                Intent intent = new Intent();
                // The action string is built from the running package name, so the Intent resolves
                // against an action specific to the current app.
                intent.setAction("com.iqiyi.intent.action.passport." + context.getPackageName());
                intent.putExtra("actionid", 1);
                intent.putExtra("snhm", true);
                intent.putExtra("rpage", rpage);
                intent.putExtra("block", block);
                intent.putExtra("rseat", rseat);
                String plug;
                // Only two plug values are ever sent, chosen solely by isAutoSend.
                if (isAutoSend){
                    plug = "212";
                }else {
                    plug = "211";
                }
                intent.putExtra("plug", plug);
                DebugLog.d("PlayerPassportUtils", " toLoginActivity rpage = ", rpage, " block = ", block, " rseat = ", rseat, " plug = ", plug);
                // Starting an activity from a non-Activity context, such as an application
                // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity handles the action, the stack trace is printed and the method
                // returns normally, so callers get no signal that nothing opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends pay code 110 with partner "player", isFromMyTab false and fixed fr and fc strings,
     * passing entryPosition through unchanged as fromtype. Unlike the PlayerPayUtils methods, it
     * calls sendDataToModule without any host-process check.
     */
    @UiThread
    public static void jumpToCouponNative(Context context, int entryPosition) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        PayExBean bean = PayExBean.obtain(110);
        bean.context = context;
        bean.isFromMyTab = false;
        bean.partner = "player";
        bean.fromtype=entryPosition;
        bean.fr = "W-VIP-0002";
        bean.fc = "a38a0fc3dcfde5dd";
        payModule.sendDataToModule(bean);
    }

}
