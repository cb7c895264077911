/*
 * Static pass-throughs to the TwVip implementation on QYPayManager for the VIP deadline, expiry
 * and binding type. With no implementation, each logs an error and falls back to an empty string,
 * false, or no action.
 */
package com.iqiyi.basepay.api.utils;

import com.iqiyi.basepay.api.PayCallback;
import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

public class PayTwVipInfoUtils {

    private PayTwVipInfoUtils() {
    }

    public static String getVipDeadline() {
        if (QYPayManager.getInstance().getIQYPayTwVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayTwVipInterface().getVipDeadline();
        } else {
            DbLog.e("PayTwVipInfoUtils", "getVipDeadline failed");
            return "";
        }
    }

    public static boolean isVipExpired() {
        if (QYPayManager.getInstance().getIQYPayTwVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayTwVipInterface().isVipExpired();
        } else {
            DbLog.e("PayTwVipInfoUtils", "isVipExpired failed");
            // A missing implementation therefore reads as not expired.
            return false;
        }
    }

    public static void getUserBindType(PayCallback callback) {
        if (QYPayManager.getInstance().getIQYPayTwVipInterface() != null) {
            // The bind type arrives only through the callback, which is never called on the
            // fallback path.
            QYPayManager.getInstance().getIQYPayTwVipInterface().getUserBindType(callback);
        } else {
            DbLog.e("PayTwVipInfoUtils", "getUserBindType failed");
        }
    }

    public static void setUserBindType(String type) {
        // Only forwards the type; nothing is kept in this class.
        if (QYPayManager.getInstance().getIQYPayTwVipInterface() != null) {
            QYPayManager.getInstance().getIQYPayTwVipInterface().setUserBindType(type);
        } else {
            DbLog.e("PayTwVipInfoUtils", "getUserBindType failed");
        }
    }
}
