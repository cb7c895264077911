/*
 * Static getters for pingback values, each read from the pingback implementation on QYPayManager
 * at call time. When none is registered, every getter logs its own failure message and returns an
 * empty string, so callers always get a non-null string on that path. Nothing is cached, so a
 * change in the implementation shows up on the next call.
 */
package com.iqiyi.basepay.api.utils;

import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

public class PayPingbackInfoUtils {

    private PayPingbackInfoUtils() {
    }

    /**
     * Returns whatever the implementation supplies, with an empty string as the fallback. Nothing
     * here checks its format.
     */
    public static String getKey() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getKey();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getKey failed");
            return "";
        }
    }

    /**
     * Reads from the pingback implementation, not from the base implementation behind
     * PayBaseInfoUtils.getQiyiId.
     */
    public static String getQiyiIdV2() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getQiyiIdV2();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getQiyiIdV2 failed");
            return "";
        }
    }

    public static String getP1() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getP1();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getP1 failed");
            return "";
        }

    }

    public static String getDe() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getDe();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getDe failed");
            return "";
        }
    }

    public static String getMode() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getMode();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getMode failed");
            return "";
        }
    }

    public static String getHu() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getHu();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getHu failed");
            return "";
        }
    }

    public static String getIqid() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getIqid();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getIqid failed");
            return "";
        }
    }

    /**
     * A separate lookup from getIqid. Each getter queries the implementation on its own, so
     * collecting several fields means several calls.
     */
    public static String getBIqid() {
        if (QYPayManager.getInstance().getIQYPayPingbackInterface() != null) {
            return QYPayManager.getInstance().getIQYPayPingbackInterface().getBIqid();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getBIqid failed");
            return "";
        }
    }
}
