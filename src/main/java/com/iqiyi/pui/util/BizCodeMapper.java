/*
 * Translates a provider's string code from a response into the integer code the caller acts on,
 * using a fixed table with a fallback supplied by the caller. Two entries read account state from
 * AccountBridgeDelegate at call time. One pair of codes also records a from-where value in
 * LoginManager before returning.
 */
package com.iqiyi.pui.util;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import account.phone.AccountBridgeDelegate;
import passport.util.PBUtils;
import passport.util.PassportLog;

public class BizCodeMapper {

    /**
     * providerCode must not be null, because a switch on a null String throws
     * NullPointerException; any code not listed returns defaultCode unchanged.
     */
    public static int mapBizCode(JSONObject json, String providerCode, int defaultCode) {
        switch (providerCode) {
            case "100":
                return 1;
            case "69":
                return 57;
            case "87":
                return 62;
            case "101":
                return 24;
            case "115":
                return 3;
            case "121":
                return AccountBridgeDelegate.getInstance().isEnabled() ? 19 : 20;
            case "125":
                return 16;
            case "126":
                return AccountBridgeDelegate.getInstance().isPhoneBound() ? 22 : 15;
            // Both codes share one branch, so either one updates from-where from json before
            // mapping to 2.
            case "129":
            case "409":
                handleBizExtendParams(json);
                return 2;
            case "132":
                return 43;
            case "133":
            case "145":
                return 14;
            case "134":
                return 31;
            case "158":
                return 37;
            case "159":
                return 38;
            case "160":
                return 56;
            case "161":
                return 10;
            case "170":
                return 72;
            case "408":
                return -2;
            default:
                return defaultCode;
        }
    }

    /**
     * Takes everything after the first "=" in biz_extend_params, so "k=abc" gives "abc"; with no
     * "=", indexOf yields -1 and the whole string is used. A missing or empty value, or nothing
     * after the "=", leaves LoginManager untouched.
     */
    private static void handleBizExtendParams(JSONObject json) {
        String extendParams = JsonUtils.readString(json, "biz_extend_params");
        if (PBUtils.isNullOrEmpty(extendParams)) {
            return;
        }
        String paraStr = extendParams.substring(extendParams.indexOf("=") + 1);
        if (PBUtils.isNullOrEmpty(paraStr)) {
            return;
        }
        LoginManager.getInstance().setFromWhere(paraStr);
        PassportLog.logInfo("BizSubIdHandler---->", "from_where value is : " + paraStr);
    }
}
