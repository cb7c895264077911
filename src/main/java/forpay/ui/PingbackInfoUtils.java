/*
 * Reads values from the SDK's common PayConfig. The config is cached in a static field at class
 * load and looked up again by ensureInit while still null. Each getter returns one PayConfig
 * value, or logs an error and returns "" when no config is available.
 */
package forpay.ui;

import app.pay.PayConfig;
import evvitec.SdkState;
import logging4.Logger2;

public class PingbackInfoUtils {

    private static PayConfig pingbackInfo = SdkState.getInstance()
            .getCommonConfig();

    private static void ensureInit(String methodName) {
        // A non-null config is kept for the life of the process and never refreshed.
        if (pingbackInfo == null) {
            pingbackInfo = SdkState.getInstance().getCommonConfig();
        }
    }

    public static String getBiqid() {
        ensureInit("getBiqid");
        if (pingbackInfo != null) {
            // Returns the config's notify URL.
            return pingbackInfo.getNotifyUrl();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getbiqid failed");
            return "";
        }
    }

    public static String getDeviceExtra() {
        ensureInit("getDe");
        if (pingbackInfo != null) {
            // Returns the config's callback URL.
            return pingbackInfo.getCallbackUrl();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getDe failed");
            return "";
        }
    }

    public static String getHuToken() {
        ensureInit("getHu");
        if (pingbackInfo != null) {
            // Returns the config's sign key.
            return pingbackInfo.getSignKey();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getHu failed");
            return "";
        }
    }

    public static String getKey() {
        ensureInit("getKey");
        if (pingbackInfo != null) {
            return pingbackInfo.getKey();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getKey failed");
            return "";
        }
    }

    public static String getMode() {
        ensureInit("getMode");
        if (pingbackInfo != null) {
            // Returns the config's partner id.
            return pingbackInfo.getPartnerId();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getMode failed");
            return "";
        }
    }

    public static String getP1Token() {
        ensureInit("getP1");
        if (pingbackInfo != null) {
            // Returns the config's app secret.
            return pingbackInfo.getAppSecret();
        }else {
            Logger2.error("PayPingbackInfoUtils", "getP1 failed");
            return "";
        }
    }
}
