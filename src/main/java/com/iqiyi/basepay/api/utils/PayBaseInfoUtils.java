/*
 * Static accessors for host user, app and channel data and for navigation, all supplied by the
 * base implementation on QYPayManager. Each call re-reads the implementation and forwards to it.
 * With none registered, getters return a default (0, false or an empty string) and actions do
 * nothing. Most getters fall back silently through a conditional expression. isGoogleChannel and
 * every void action also write an error log, so a missing registration shows up in logs only on
 * those paths.
 */
package com.iqiyi.basepay.api.utils;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.api.QYPayManager;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import logging.DbLog;

public class PayBaseInfoUtils {

    private PayBaseInfoUtils() {
    }

    /**
     * 获取appType
     */
    public static int getAppType() {
        // A result of 0 is also what callers get when no implementation is registered.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getAppType() :
                0;
    }

    /**
     * 跳转到Webview
     */
    public static void toWebview(Context context, QYPayWebviewBean bean) {
        // The bean is passed through untouched. When no implementation exists, the only effect is
        // the log entry.
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaseInterface().toWebview(context, bean);
        } else {
            DbLog.e("PayBaseInfoUtils", "toWebview failed");
        }
    }

    /**
     * 获取用户登录状态
     */
    public static boolean getUserIsLogin() {
        // Defaults to false, so a missing implementation reads as logged out, with no log entry.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getUserIsLogin() :
                false;
    }

    /**
     * 获取用户uid
     */
    public static String getUID() {
        // An empty uid is the no-implementation fallback, and it cannot be told apart from an
        // implementation that itself returns empty.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getUID() :
                "";
    }

    /**
     * 获取用户Cookie
     */
    public static String getUserAuthCookie() {
        // Whatever the implementation returns, including null, is passed back as is. Only a
        // missing implementation yields the empty string.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getUserAuthCookie():
                "";
    }

    /**
     * 获取用户用户名
     */
    public static String getUserName() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getUserName() :
                "";
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhone() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getUserPhone() :
                "";
    }

    /**
     * 获取app版本号
     */
    public static String getClientVersion() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getClientVersion() :
                "";
    }

    /**
     * 获取QiyiId
     */
    public static String getQiyiId() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getQiyiId() :
                "";
    }

    /**
     * 判断是否是Google渠道
     */
    public static boolean isGoogleChannel() {
        // Unlike the neighbouring getters, this one logs before returning false, so a missing
        // implementation is visible here.
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaseInterface().isGoogleChannel();
        } else {
            DbLog.e("PayBaseInfoUtils", "isGoogleChannel failed");
            return false;
        }
    }

    /**
     * 判断是否是Debug状态
     */
    public static boolean isDebug() {
        // Falls back to false, so without an implementation, callers checking this see a non-debug
        // state.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().isDebug() :
                false;
    }

    /**
     * 获取RSAKey
     */
    public static String getRSAKey() {
        // Returns the key string exactly as supplied. An empty result means either that no
        // implementation was found or that the implementation returned one.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getRSAKey() :
                "";
    }

    /**
     * 获取AgentType
     */
    public static String getAgentType() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getAgentType() :
                "";
    }

    /**
     * 获取PTid
     */
    public static String getPtid() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getPtid() :
                "";
    }

    /**
     * 展示绑定手机页
     */
    public static void bindPhone(Activity activity) {
        // Callers get no signal back; when no implementation is registered, only the error log is
        // written.
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaseInterface().bindPhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    /**
     * 展示换绑手机页
     */
    public static void changePhone(Activity activity) {
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaseInterface().changePhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "changePhone failed");
        }
    }

    /**
     * 获取微信APPID
     */
    public static String getWeiXinAppId() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getWeiXinAppId() :
                "";
    }
    
    /**
     * 登录
     */
    public static void loginUser(Activity activity, boolean needPlayRecord) {
        // needPlayRecord is forwarded as the interface's isPlayRecord flag. The method returns
        // nothing, so any login outcome is handled by the implementation.
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaseInterface().loginUser(activity, needPlayRecord);
        } else {
            DbLog.e("PayBaseInfoUtils", "loginUser failed");
        }

    }

    /**
     * 获取QQ AppId
     */
    public static String getQQAppId() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getQQAppId() :
                "";
    }

    /**
     * 获取Dfp
     */
    public static String getDfp() {
        // Returned as the implementation provides it; empty when none is registered.
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getDfp() :
                "";
    }

    /**
     * 获取ClientCode
     */
    public static String getClientCode() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getClientCode() :
                "";
    }

    /**
     * Same silent empty-string fallback as the other string getters. It is a separate lookup from
     * getWeiXinAppId and getQQAppId.
     */
    public static String getAppId() {
        return QYPayManager.getInstance().getIQYPayBaseInterface() != null ?
                QYPayManager.getInstance().getIQYPayBaseInterface().getAppId() :
                "";
    }

    /**
     * Arguments are forwarded in the order received. With no implementation, only an error log is
     * written.
     */
    public static void toRegisterPage(Context context, String couponCode, String from) {
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaseInterface().toRegisterPage(context, couponCode, from);
        } else {
            DbLog.e("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }
}
