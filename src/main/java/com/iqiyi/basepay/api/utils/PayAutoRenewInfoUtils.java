/*
 * Static wrappers over the auto-renew implementation held by QYPayManager. Each method looks the
 * implementation up again on every call, so an implementation registered late still takes effect.
 * When none is set, the method logs an error and returns a neutral value instead of throwing.
 */
package com.iqiyi.basepay.api.utils;

import android.content.Context;

import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

public class PayAutoRenewInfoUtils {

    private PayAutoRenewInfoUtils() {

    }
    //获取用户会员等级
    public static String getVipLevel() {
        if (QYPayManager.getInstance().getIQYPayAutoRenewInterface() != null) {
            return QYPayManager.getInstance().getIQYPayAutoRenewInterface().getVipLevel();
        } else {
            DbLog.e("PayAutoRenewInfoUtils", "getVipLevel failed");
            return "";
        }
    }

    public static void toPlay(Context context, String code, String type) {
        if (QYPayManager.getInstance().getIQYPayAutoRenewInterface() != null) {
            QYPayManager.getInstance().getIQYPayAutoRenewInterface().toPlay(context, code, type);
        } else {
            DbLog.e("PayAutoRenewInfoUtils", "toPlay failed");
        }
    }

    public static StringBuffer appendCommonParams(Context context, StringBuffer strB) {
        if (QYPayManager.getInstance().getIQYPayAutoRenewInterface() != null) {
            return QYPayManager.getInstance().getIQYPayAutoRenewInterface().appendCommonParams(context, strB);
        } else {
            DbLog.e("PayAutoRenewInfoUtils", "appendCommonParams failed");
            // Returns a fresh empty buffer rather than the caller's strB, so whatever the caller
            // had already appended does not come back on this path.
            return new StringBuffer();
        }
    }
}
