/*
 * Builds payment-step statistics requests that carry device, user, app and step fields, and passes
 * them to PingbackRequest. sendMiniProgram feeds the general method a fixed cash value and empty
 * appId, request-time and user-flag fields. newRequest returns an empty request with no URL.
 */
package app.pay.stats;

import android.os.Build;

import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.PingbackInfoUtils;

public class GpayPingback {

    public static PingbackRequest newRequest() {
        return new PingbackRequest();
    }

    /**
     * 小程序相关打点
     */
    public static void sendMiniProgram(String partner, String step, String pay, String responseCode, String fail) {
        // Arguments are reordered to match sendGpayPingback's parameter order, and each value
        // still lands in its own field.
        sendGpayPingback(step, "xiaochengxu", partner, responseCode, pay,  "",  fail,
                "", "");
    }

    /**
     * gpay相关打点
     */
    public static void sendGpayPingback(String step, String cash, String partner, String responseCode, String pay, String appId, String fail,
                                        String reqTime, String uFlag) {
        // These fields are added before sendJsonRequest adds the shared ones. addParam keeps the
        // first value for each key, so these values win for p1, pu, v, mkey and mod.
        PingbackRequest pingbackRequest = new PingbackRequest(
                "http://stats.example/v5/mbd/gpay?");
        pingbackRequest.addParam("p1", PingbackInfoUtils.getP1());
        // A missing user id is sent as an empty string.
        pingbackRequest.addParam("pu",
                (!AppUtils.isNullOrEmpty(UserInfoUtil.getUserId()) ? UserInfoUtil
                        .getUserId() : ""));
        pingbackRequest.addParam("os", Build.VERSION.RELEASE);
        pingbackRequest.addParam("v", PayBaseInfoUtils.getClientVersion2());
        pingbackRequest.addParam("mkey",PingbackInfoUtils.getKeyValue());
        pingbackRequest.addParam("mod",PingbackInfoUtils.getMode());
        pingbackRequest.addParam("net_work", AppUtils.getNetworkTypeName());
        pingbackRequest.addParam("ua_model", AppUtils.getDeviceModel());
        pingbackRequest.addParam("psv", AppUtils.getVersionName());
        // Null or empty arguments still appear as keys, because addParam stores them as empty
        // strings.
        pingbackRequest.addParam("step", step);
        pingbackRequest.addParam("cash", cash);
        pingbackRequest.addParam("partner", partner);
        pingbackRequest.addParam("response_code", responseCode);
        pingbackRequest.addParam("pay", pay);
        pingbackRequest.addParam("appid", appId);
        pingbackRequest.addParam("fail", fail);
        pingbackRequest.addParam("reqt", reqTime);
        pingbackRequest.addParam("uflag", uFlag);

        pingbackRequest.sendJsonRequest();
    }

}
