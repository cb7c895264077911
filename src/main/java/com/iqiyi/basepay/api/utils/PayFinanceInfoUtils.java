/*
 * Static wrappers that forward finance login and registration requests to the implementation held
 * by QYPayManager. When none is registered, each writes an error log and does nothing else.
 */
package com.iqiyi.basepay.api.utils;

import android.content.Context;

import com.iqiyi.basepay.api.PayCallback;
import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;

public class PayFinanceInfoUtils {

    private PayFinanceInfoUtils() {

    }
    /**
     * 金融支付登录
     */
    public static void toLoginPage(Context context, PayCallback callback) {
        // The callback is not invoked on the fallback path, so callers waiting for a login result
        // get none.
        if (QYPayManager.getInstance().getIQYPayFinanceInterface() != null) {
            QYPayManager.getInstance().getIQYPayFinanceInterface().toLoginPage(context, callback);
        } else {
            DbLog.e("PayFinanceInfoUtils", "toLoginPage failed");
        }
    }

    /**
     * 跳转到金融注册页面
     */
    public static void toPayRegister(Context context, String from) {
        if (QYPayManager.getInstance().getIQYPayFinanceInterface() != null) {
            QYPayManager.getInstance().getIQYPayFinanceInterface().toPayRegister(context, from);
        } else {
            DbLog.e("PayFinanceInfoUtils", "toPayRegister failed");
        }
    }
}
