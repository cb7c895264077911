/*
 * Static facade over the host's IQYPayPingbackInterface, captured once from QYFinanceInjectionImp
 * when this class initialises. Each getter forwards to that interface, or logs an error and
 * returns "" when it was missing. The host must register before first use, because a later
 * registration is not picked up.
 */
package com.velreren.financesdk.forpay.util;

import com.velreren.financesdk.forpay.base.api.QYFinanceInjectionImp;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import logging.DbLog;

public class PayPingbackInfoUtils {

    /**
     * Set only in the static block. While it is null, every getter returns "".
     */
    private static IQYPayPingbackInterface pingbackInterface;

    static {
        pingbackInterface = QYFinanceInjectionImp.getInstance().getIQYPayPingbackInterface();
    }

    private PayPingbackInfoUtils() {

    }

    public static String getKey() {
        String key = "";
        if (pingbackInterface != null) {
            key = pingbackInterface.getKey();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getKey failed");
        }
        return key;
    }

    public static String getQiyiIdV2() {
        String qiyiIDV2 = "";
        if (pingbackInterface != null) {
            qiyiIDV2 = pingbackInterface.getQiyiIdV2();
        } else {
            DbLog.e("PayPingbackInfoUtils", "");
        }
        return qiyiIDV2;
    }

    public static String getP1() {
        String p1 = "";
        if (pingbackInterface != null) {
            p1 = pingbackInterface.getP1();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getP1 failed");
        }
        return p1;
    }

    public static String getDe() {
        String de = "";
        if (pingbackInterface != null) {
            de = pingbackInterface.getDe();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getDe failed");
        }
        return de;
    }

    public static String getMode() {
        String mode = "";
        if (pingbackInterface != null) {
            mode = pingbackInterface.getMode();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getMode failed");
        }

        return mode;
    }

    public static String getHu() {
        String hu = "";
        if (pingbackInterface != null) {
            hu = pingbackInterface.getHu();
        }else {
            DbLog.e("PayPingbackInfoUtils", "getHu failed");
        }

        return hu;
    }


}
