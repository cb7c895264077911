/*
 * Sends WeChat requests for two flows: an app payment built from server-supplied order parameters,
 * and the opening of the wxpayScoreEnable business view with a permissions token.
 * applyPermissionsToken checks, in order, that the token is present, that WeChat is installed and
 * that its support level is high enough. It stops at the first failure with an error log and, in
 * debug builds only, a toast.
 */
package com.iqiyi.payment.wx;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.Logger2;
import payment.tracking.WxPayTrack;
import app.util8.AppUtils;

public class WxPayUtil {
    public static void sendPayReq(Activity activity, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String extData) {
        // Each call builds a new API object, and the request's app id is read from the same
        // configuration as the API object's.
        WXAPIFactory.createWXAPI(activity, PayBaseInfoUtils.getWeiXinAppId(), true).sendReq(buildPayReq(partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData));
    }

    private static PayReq buildPayReq(String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String extData) {
        PayReq payReq = new PayReq();
        payReq.appId = PayBaseInfoUtils.getWeiXinAppId();
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.packageValue = packageValue;
        payReq.sign = sign;
        payReq.extData = extData;
        return payReq;
    }

    public static void applyPermissionsToken(Context context, String token) {
        if (AppUtils.isNullOrEmpty(token)) {
            Logger2.logError("WXPayUtil", "applyPermissionsToken isEmpty");
            return;
        }
        if (!WxInstallUtil.isWxInstalled(context)) {
            if (Logger2.isDebug()) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
            }
            Logger2.logError("WXPayUtil", "Weixin Not Installed");
            return;
        }
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId(), true);
        // Checks the support level directly on this instance rather than through WxInstallUtil,
        // with a higher minimum than either of that class's checks.
        if (createWXAPI.getWXAppSupportAPI() >= 620889344) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            req.query = "apply_permissions_token=" + token;
            req.extInfo = "{\"miniProgramType\": 0}";
            boolean sendReq = createWXAPI.sendReq(req);
            // The click is tracked whether or not sendReq succeeded.
            WxPayTrack.clickWxPay(token);
            if (sendReq) {
                return;
            }
            Logger2.logError("WXPayUtil", "wxOpenBusinessView ret=false");
            if (Logger2.isDebug()) {
                Toast.makeText(context, "wxOpenBusinessView ret=false", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        // Reached only when the support level is below the minimum; the message says the installed
        // WeChat version is too low.
        Logger2.logError("WXPayUtil", "微信版本过低");
        if (Logger2.isDebug()) {
            Toast.makeText(context, "微信版本过低", Toast.LENGTH_SHORT).show();
        }
    }
}
