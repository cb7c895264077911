/*
 * Asks the WeChat Open SDK, using the app's WeChat app id, whether WeChat is installed and whether
 * its API level is high enough for payment. Each check builds a fresh IWXAPI and logs any
 * exception, so callers only ever get a yes or no.
 */
package com.iqiyi.pay.weixin;

import android.content.Context;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.DbLog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXInstallUtil {
    private WXInstallUtil() {

    }

    /**
     * True only when the SDK reports WeChat installed; a failure to create or query the API gives
     * false.
     */
    public static boolean getWeixinInstalledFlag(Context context) {
        boolean weixinInInstalled = false;
        try {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId());
            if (msgApi.isWXAppInstalled()) {
                weixinInInstalled = true;
            }
        } catch (Exception e) {
            DbLog.i("WXInstallUtil", "Failed", e);
        }
        return weixinInInstalled;
    }

    public static boolean getWeixinIsSupportApiFlag(Context context) {
        boolean flag = false;
        try {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId());
            // Payment needs the installed WeChat's API level to reach the SDK's
            // PAY_SUPPORTED_SDK_INT; a lower level or any exception gives false.
            if (msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                flag = true;
            }
        } catch (Exception e) {
            DbLog.i("WXInstallUtil", "Failed", e);
        }
        return flag;
    }
}
