package com.iqiyi.basepay.api.utils;

import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

/**
 * Static wrappers over the VIP interface the host registers in its pay configuration. Like the
 * other wrappers here they log and answer a neutral value (false, 0 or "") when it is unregistered.
 */
public class PayVipInfoUtils {

    private PayVipInfoUtils() {
    }

    public static String getUserIcon() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().getUserIcon();
        }
        DbLog.e("PayVipInfoUtils", "getUserIcon failed");
        return "";
    }

    /** The login type code (see UserInfoTools.getUserLoginType); 0 when unregistered. */
    public static int getUserLoginType() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().getUserLoginType();
        }
        DbLog.e("PayVipInfoUtils", "getUserLoginType failed");
        return 0;
    }

    public static void updateUserInfoAfterPay() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            QYPayManager.getInstance().getIQYPayVipInterface().updateUserInfoAfterPay();
        } else {
            DbLog.e("PayVipInfoUtils", "updateUserInfoAfterPay failed");
        }
    }

    /** Unregistered reads as "not a valid VIP". */
    public static boolean isVipValid() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().isVipValid();
        }
        DbLog.e("PayVipInfoUtils", "isVipValid failed");
        return false;
    }

    public static boolean isVipSuspended() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().isVipSuspended();
        }
        DbLog.e("PayVipInfoUtils", "isVipSuspended failed");
        return false;
    }

    public static boolean isTwMode() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().isTwMode();
        }
        DbLog.e("PayVipInfoUtils", "isTwMode failed");
        return false;
    }

    public static String getBossPlatform() {
        if (QYPayManager.getInstance().getIQYPayVipInterface() != null) {
            return QYPayManager.getInstance().getIQYPayVipInterface().getBossPlatform();
        }
        DbLog.e("PayVipInfoUtils", "getBossPlatform failed");
        return "";
    }
}
