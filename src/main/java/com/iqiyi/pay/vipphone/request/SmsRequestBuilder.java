/*
 * Builds the POST request that asks the VIP payment service to send a purchase verification code
 * by SMS, filling it from a DoPayParams plus device and account helpers, and parsing the reply
 * into SmsData through SmsDataParser. The class keeps no state; callers get a ready HttpRequest
 * from its single static factory and execute it themselves.
 */
package com.iqiyi.pay.vipphone.request;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayPingbackInfoUtils;
import pay.info.VipInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vipphone.models.SmsData;
import com.iqiyi.pay.vipphone.parsers.SmsDataParser;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;

public class SmsRequestBuilder extends BaseRequestBuilder {

    /**
     * Private so the class is reached only through its static factory.
     */
    private SmsRequestBuilder() {}

    /**
     * 获取购买验证码
     */
    public static HttpRequest<SmsData> getPaySMSRequest(DoPayParams params) {
        // Device and client details plus aid, fr, test and peopleId are packed into one
        // query-style string sent as the single fr_version parameter; only the phone model passes
        // through URLEncoder, the other values are joined as they are, and FromCasher=1 always
        // comes last.
        final String fr_version = "cellphoneModel=" + URLEncoder.encode(BaseCoreUtil.getMobileModel())
                + "&dfp=" + PayBaseInfoUtils.getDfp()
                + "&d=" + PayBaseInfoUtils.getQiyiId()
                + "&k=" + PayPingbackInfoUtils.getKey()
                + "&v=" + PayBaseInfoUtils.getClientVersion()
                + "&aid=" + params.aid
                + "&fr=" + params.fr
                + "&test=" + params.test
                + "&peopleId=" + params.peopleId
                + "&FromCasher=1";
        // aid and fr go out both inside fr_version and as parameters of their own; P00001 carries
        // the logged-in user's auth cookie beside uid, and the read, write and connect timeouts
        // are each 30 000 ms.
        return new HttpRequest.Builder<SmsData>()
                .url("https://vip.example/pay/mobile-pay-vd.action")
                .addParam("fr_version", fr_version)

                .addParam("serviceCode", params.serviceCode)
                .addParam("pid", params.pid)
                .addParam("amount", String.valueOf(params.amount))
                .addParam("aid", params.aid)
                .addParam("payType", params.payType)

                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("uid", UserInfoTools.getUID())
                .addParam("fc", params.fc)
                .addParam("fr", params.fr)
                .addParam("lang", "zh_CN")
                .addParam("app_lm", "cn")
                .addParam("payParamMobile", params.payParamMobile)
                .addParam("payParamOrderNo", params.payParamOrderNo)
                .addParam("payParamMobileCode", params.payParamMobileCode)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("type", "json")
                .addParam("resultType", "h5")
                .writeTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .connectTimeout(30 * 1000)
                .genericType(SmsData.class)
                .method(HttpRequest.Method.POST)
                .parser(new SmsDataParser()).build();
    }
}
