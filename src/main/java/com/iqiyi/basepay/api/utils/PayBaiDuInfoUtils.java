/*
 * Static pass-throughs to the Baidu account implementation registered on QYPayManager. Every
 * method re-reads the implementation and forwards its arguments unchanged when one is present.
 * Otherwise it logs an error and falls back: null for the account, false for the two checks, an
 * empty string for the two identifiers, and no action for the four actions. Nothing is stored in
 * this class between calls.
 */
package com.iqiyi.basepay.api.utils;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basepay.api.PayCallback;
import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

public class PayBaiDuInfoUtils {

    private PayBaiDuInfoUtils() {

    }

    public static Parcelable getBaiDudAccount() {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaiDuInterface().getBaiDudAccount();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "initBaiDuSapi failed");
            // Callers must handle null here, unlike the string getters below, which fall back to
            // an empty string.
            return null;
        }

    }

    public static void initBaiDuSapi() {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaiDuInterface().initBaiDuSapi();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "initBaiDuSapi failed");
        }

    }

    //百度账户是否已经登录
    public static boolean isBaiDuLogin() {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaiDuInterface().isBaiDuLogin();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "isBaiDuLogin failed");
            // With no implementation the account reads as logged out, so callers take their
            // not-logged-in branch.
            return false;
        }
    }

    //Baidu USS
    public static String getBaiDuUss() {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaiDuInterface().getBaiDuUss();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "getBaiDuUss failed");
            // An empty string marks the no-implementation case, and it cannot be told apart from
            // an implementation that itself returns empty.
            return "";
        }
    }

    //百度用户uid
    public static String getBaiDuUid() {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaiDuInterface().getBaiDuUid();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "getBaiDuUid failed");
            return "";
        }
    }

    //绑定百度账户
    public static void bindBaiDu(PayCallback callback) {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            // The callback is only handed on; on the fallback path it is never invoked, so a
            // caller waiting on it gets no result.
            QYPayManager.getInstance().getIQYPayBaiDuInterface().bindBaiDu(callback);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "bindBaiDu failed");
        }
    }

    /**
     * The first argument is named bank here and is forwarded as the interface's type parameter.
     */
    public static void toCustomLogin(String bank, PayCallback callback) {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaiDuInterface().toCustomLogin(bank, callback);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "toCustomLogin failed");
        }
    }

    /**
     * Credentials and verification fields pass straight through; none are checked or kept here.
     */
    public static void loginBaiDu(String userName, String password, String verifyCode, String verifyKey, Context context) {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            QYPayManager.getInstance().getIQYPayBaiDuInterface().loginBaiDu(userName, password, verifyCode, verifyKey, context);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "loginBaiDu failed");
        }
    }

    /**
     * 判断是否已安装百度SDK
     */
    public static boolean hasInstallBaiDuSdk(final Context context) {
        if (QYPayManager.getInstance().getIQYPayBaiDuInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaiDuInterface().hasInstallBaiDuSdk(context);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "hasInstallBaiDuSdk failed");
            // When no implementation is registered, this reports the SDK as not installed.
            return false;
        }
    }
}
