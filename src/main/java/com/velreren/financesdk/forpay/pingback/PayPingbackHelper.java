/*
 * Static entry point for pingbacks, holding one shared PayPingback per endpoint. add stages extra
 * keys on the act instance, and sendPingback adds its own fields and posts them.
 * sendPayFlowPingback fills the gpay instance and posts it. Both instances are static and cleared
 * only on send, so staged keys persist until the next send on that instance, and all callers share
 * the same maps.
 */
package com.velreren.financesdk.forpay.pingback;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PayPingbackInfoUtils;

public class PayPingbackHelper {
    /**
     * Both instances are created when this class loads and live for the process.
     */
    private static PayPingback actPingback = PayPingback.createActPingback();
    private static PayPingback gpayPingback = PayPingback.createGpayPingback();

    private PayPingbackHelper() {
    }


    public static PayPingback add(String key, String value) {
        // Staged values go out with the next sendPingback, and an earlier value for the same key
        // wins.
        return actPingback.add(key, value);
    }


    public static void sendPingback(@Nullable String t, @Nullable String rpage, long rtime) {
        // A null or empty argument leaves the key out, unless add staged it earlier.
        if (!TextUtils.isEmpty(t)) {
            actPingback.add("t", t);
        }

        if (!TextUtils.isEmpty(rpage)) {
            actPingback.add("rpage", rpage);
        }

        // Long.toString never returns empty, so rtime is always added; for example, 0 is sent as
        // "0".
        if (!TextUtils.isEmpty(Long.toString(rtime))) {
            actPingback.add("rtime", Long.toString(rtime));
        }

        actPingback.send();
    }

    /**
     * 发送pingBack
     */
    public static void sendPingback(@Nullable String t, @Nullable String rpage, @Nullable String block, @Nullable String rseat) {
        if (!TextUtils.isEmpty(t)) {
            actPingback.add("t", t);
        }

        if (!TextUtils.isEmpty(rpage)) {
            actPingback.add("rpage", rpage);
        }

        if (!TextUtils.isEmpty(block)) {
            actPingback.add("block", block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            actPingback.add("rseat", rseat);
        }

        actPingback.send();
    }


    /**
     * 发送支付流程埋点
     */
    public static void sendPayFlowPingback(String step, String cash, String response_code, String pay, String appid, String fail, String psv) {
        // p1, u, pu, v, mkey, mod, qyidv2 and ua_model are set here before sendPost, so
        // addFixedParams skips them. It then adds only rn, de, pru, hu, bstp and stime.
        gpayPingback.add("p1", PayPingbackInfoUtils.getP1());
        gpayPingback.add("u", gpayPingback.getPayQyidv2());
        gpayPingback.add("pu", gpayPingback.getPayPu());
        gpayPingback.add("os", Build.VERSION.RELEASE);
        gpayPingback.add("v", PayBaseInfoUtils.getClientVersion());
        gpayPingback.add("mkey", PayPingbackInfoUtils.getKey());
        gpayPingback.add("mod", PayPingbackInfoUtils.getMode());
        gpayPingback.add("net_work", BaseCoreUtil.getNetType());
        gpayPingback.add("qyidv2", PayPingbackInfoUtils.getQiyiIdV2());
        gpayPingback.add("ua_model", BaseCoreUtil.getMobileModel());

        /*-------调用方传入的字段--------*/
        gpayPingback.add("step", step);
        // Caller fields come after the device fields, and a null or empty argument is sent as "".
        gpayPingback.add("cash", cash);
        gpayPingback.add("response_code", response_code);
        gpayPingback.add("pay", pay);
        gpayPingback.add("appid", appid);
        gpayPingback.add("fail", fail);
        gpayPingback.add("psv", psv);

        // Posts directly, which is the same as calling send.
        gpayPingback.sendPost();
    }

}
