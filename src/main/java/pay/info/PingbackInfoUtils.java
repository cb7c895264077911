/*
 * Static accessors for reporting fields supplied by the pingback-info object in the
 * AppContextHolder singleton. Each getter forwards to that object when it is present. Otherwise it
 * writes a failure entry under the "PayPingbackInfoUtils" tag and returns an empty string, so the
 * fallback path never yields null. The holder is queried on every call, so an object registered
 * later is picked up without any reset here.
 */
package pay.info;

import paycontext.AppContextHolder;

import logging.Logger2;

public class PingbackInfoUtils {

    public static String getBIqid() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getBIqid();
        }
        Logger2.log("PayPingbackInfoUtils", "getBIqid failed");
        return "";
    }

    public static String getDe() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getDe();
        }
        Logger2.log("PayPingbackInfoUtils", "getDe failed");
        return "";
    }

    public static String getHu() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getHu();
        }
        Logger2.log("PayPingbackInfoUtils", "getHu failed");
        return "";
    }

    /**
     * The log message names getKey, matching the forwarded call rather than this method's name,
     * which matters when searching logs.
     */
    public static String getKeyValue() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getKey();
        }
        Logger2.log("PayPingbackInfoUtils", "getKey failed");
        return "";
    }

    public static String getMode() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getMode();
        }
        Logger2.log("PayPingbackInfoUtils", "getMode failed");
        return "";
    }

    public static String getP1() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getP1();
        }
        Logger2.log("PayPingbackInfoUtils", "getP1 failed");
        return "";
    }

    public static String getSid2() {
        if (AppContextHolder.getInstance().getPingbackInfo() != null) {
            return AppContextHolder.getInstance().getPingbackInfo().getSid();
        }
        Logger2.log("PayPingbackInfoUtils", "getSid failed");
        return "";
    }

}
