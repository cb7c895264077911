/*
 * Builds three POST requests for the Qidou phone-bill payment flow: cashier info, mobile pay and
 * code verification. None of them is signed. Each identifies the user by the user name sent as
 * P00001 and sets a parser matching its response type.
 */
package payment;

import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayConfirmInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayGetMsgInfo;
import com.iqiyi.commoncashier.parser.QiDouTelPayCashierInfoParser;
import com.iqiyi.commoncashier.parser.QiDouTelPayConfirmInfoParser;
import com.iqiyi.commoncashier.parser.QiDouTelPayGetMsgInfoParser;
import com.velreren.net.adapter.HttpRequest;

import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;

public class QiDouTelPayRequests {


    /**
     * 校验验证码的网络请求
     * @param payType 支付类型
     * @param orderNo 订单编号
     * @param phoneNo 手机号
     * @param code 验证码
     */
    public static HttpRequest<QiDouTelPayConfirmInfo> buildVerifyCodeRequest(String payType, String orderNo, String phoneNo, String code) {
        // orderNo goes out as partner_order_no and code as verify_code, alongside the phone number
        // sent as mobile.
        return new HttpRequest.RequestBuilder<QiDouTelPayConfirmInfo>()
                .setUrl("https://account.service.example/recharge/verifyCode.action")
                .addParam("partner_order_no", orderNo)
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("verify_code", code)
                .addParam("pay_type", payType)
                .addParam("mobile", phoneNo)
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(QiDouTelPayConfirmInfo.class)
                .setResponseParser(new QiDouTelPayConfirmInfoParser())
                .build();
    }


    /**
     * 获取奇豆话费支付的收银台信息
     */
    public static HttpRequest<QiDouTelPayCashierInfo> buildCashierInfoRequest() {
        // needBindDutTypes, openIdType and lpt are always sent as empty strings, and version here
        // carries the client version.
        return new HttpRequest.RequestBuilder<QiDouTelPayCashierInfo>()
                .setUrl("https://account.service.example/services/account/data.action")
                .addParam("version", PayBaseInfoUtils.getClientVersion2())
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("uid", UserInfoUtil.getUserId())
                .addParam("accessCode", "mobile-qd") //手机
                .addParam("needBindDutTypes", "")
                .addParam("openIdType", "")
                .addParam("lpt", "")
                .setMethod(HttpRequest.Method.POST)
                .setResponseParser(new QiDouTelPayCashierInfoParser())
                .setGenericClass(QiDouTelPayCashierInfo.class)
                .build();
    }

    /**
     * 话费支付的网络请求
     * @param amount  金额
     * @param payType 支付类型
     * @param accessCode 支付渠道
     * @param mobile  手机号
     * @param subPpc 未使用
     */
    public static HttpRequest<QiDouTelPayGetMsgInfo> buildMobilePayRequest(String amount, String payType, String accessCode, String mobile, String subPpc) {
        // accessCode is sent under the key ot. The fixed version 1.1.0 is separate from
        // client_version, which carries the app version.
        return new HttpRequest.RequestBuilder<QiDouTelPayGetMsgInfo>()
                .setUrl("https://account.service.example/recharge/mobilePay.action")
                .addParam("payType",payType)
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("amount", amount)
                .addParam("ot",accessCode)
                .addParam("mobile",mobile)
                .addParam("version", "1.1.0")
                .addParam("client_version",PayBaseInfoUtils.getClientVersion2())
                .setMethod(HttpRequest.Method.POST)
                .setResponseParser(new QiDouTelPayGetMsgInfoParser())
                .setGenericClass(QiDouTelPayGetMsgInfo.class)
                .build();
    }


}
