/*
 * Answers WeChat availability questions for the payment flow. Each method builds a fresh API
 * object for the configured app id and returns false if anything throws, so callers treat an error
 * the same as a missing or outdated install.
 */
package com.iqiyi.payment.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.Logger2;

public class WxInstallUtil {
    public static boolean isWxInstalled(Context context) {
        try {
            return WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId()).isWXAppInstalled();
        } catch (Exception e) {
            Logger2.log("WXInstallUtil", "Failed", e);
            return false;
        }
    }

    public static boolean isWxVersionSupported(Context context) {
        try {
            return WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId()).getWXAppSupportAPI() >= 620757000;
        } catch (Exception e) {
            Logger2.log("WXInstallUtil", "Failed", e);
            return false;
        }
    }

    /**
     * Uses a lower minimum than isWxVersionSupported, so it passes for some installs that fail
     * that check.
     */
    public static boolean isWxLegacyVersionSupported(Context context) {
        try {
            return WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId()).getWXAppSupportAPI() >= 570425345;
        } catch (Exception e) {
            Logger2.log("WXInstallUtil", "Failed", e);
            return false;
        }
    }
}
