/*
 * Builds the three POST requests of a phone payment flow: one for cashier data, one that sends
 * amount, pay type and mobile number to ask for an SMS code, and one that confirms with that code.
 * Each factory fixes its endpoint, allows one retry, and attaches its own parser and generic type,
 * so the response is decoded into the matching model. The factories keep no state. User id, auth
 * cookie and client version are read from the shared utilities at the moment each request is
 * built.
 */
package com.iqiyi.pay.qidouphone.request;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.PayPlatformUtil;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;
import com.iqiyi.pay.qidouphone.parsers.QiDouTelPayCashierInfoParser;
import com.iqiyi.pay.qidouphone.parsers.QiDouTelPayConfirmInfoParser;
import com.iqiyi.pay.qidouphone.parsers.QiDouTelPayGetMsgInfoParser;
import com.velreren.net.adapter.HttpRequest;

public class QiDouTelPayRequestBuilder extends BaseRequestBuilder {

    /**
     * Private so the class is used only through its static factories.
     */
    private QiDouTelPayRequestBuilder() {
    }

    public static HttpRequest<QiDouTelPayCashierInfo> getQiDouCashierInfoReq() {
        // The access code is fixed and three params go out as empty strings; only version,
        // platform and uid change with the client and the user.
        String URL = "https://account.example/services/account/data.action";
        HttpRequest request = new HttpRequest.Builder<QiDouTelPayCashierInfo>()
                .url(URL)
                .addParam("version", PayBaseInfoUtils.getClientVersion())
                .addParam("platform", PayPlatformUtil.getPayPlatform(""))
                .addParam("uid", UserInfoTools.getUID())
                .addParam("accessCode", "mobile-qd")
                .addParam("needBindDutTypes", "")
                .addParam("openIdType", "")
                .addParam("lpt", "")
                .retryTime(1)
                .method(HttpRequest.Method.POST)
                .parser(new QiDouTelPayCashierInfoParser())
                .genericType(QiDouTelPayCashierInfo.class)
                .build();
        return request;
    }

    public static HttpRequest<QiDouTelPayGetMsgInfo> getVerifyTelephoneReq(String amount, String payType, String ot, String mTelNum) {
        // The protocol version is fixed at 1.1.0 and is sent apart from the app's client version,
        // which is read when the request is built.
        String URL = "https://account.example/recharge/mobilePay.action";
        HttpRequest request = new HttpRequest.Builder<QiDouTelPayGetMsgInfo>()
                .url(URL)
                .addParam("payType", payType)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("platform", PayPlatformUtil.getPayPlatform(""))
                .addParam("amount", amount)
                .addParam("ot", ot)
                .addParam("mobile", mTelNum)
                .addParam("version", "1.1.0")
                .addParam("client_version", PayBaseInfoUtils.getClientVersion())
                .method(HttpRequest.Method.POST)
                .retryTime(1)
                .parser(new QiDouTelPayGetMsgInfoParser())
                .genericType(QiDouTelPayGetMsgInfo.class)
                .build();
        return request;
    }

    public static HttpRequest<QiDouTelPayConfirmInfo> getPayConfirmReq(String payType, String partnerOrderNo, String mTelNum, String msgCode) {
        // Unlike the other two requests, this one sends no platform, version or user credential,
        // only the order number, the entered code, the pay type and the mobile number.
        String URL = "https://account.example/recharge/verifyCode.action";
        HttpRequest request = new HttpRequest.Builder<QiDouTelPayConfirmInfo>()
                .url(URL)
                .addParam("partner_order_no", partnerOrderNo)
                .addParam("verify_code", msgCode)
                .addParam("pay_type", payType)
                .addParam("mobile", mTelNum)
                .method(HttpRequest.Method.POST)
                .retryTime(1)
                .genericType(QiDouTelPayConfirmInfo.class)
                .parser(new QiDouTelPayConfirmInfoParser())
                .build();
        return request;
    }


}
