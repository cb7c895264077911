/*
 * Static builders for cashier and Qidou recharge calls. Several of them compute an MD5 sign with
 * Md5Util.signParams over a map that mirrors what they send, then return an HttpRequest with a
 * parser matching its response type, or a plain URL string for a QR image.
 * buildCashierRequestFromUri copies URI query values into a BuyParams and reuses
 * buildCashierRequest. buildRechargeCodeUrl and buildQdOrderRequest share the static orderKey, so
 * the recharge code URL has to be built before the status request that polls it.
 */
package payment;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.commoncashier.model.CashierModel;
import com.iqiyi.commoncashier.model.CertData;
import com.iqiyi.commoncashier.model.ComOrderInfo;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.commoncashier.model.QdOrderInfo;
import com.iqiyi.commoncashier.model.QidouInfo;
import com.iqiyi.commoncashier.parser.CashierModelParser;
import com.iqiyi.commoncashier.parser.CertDataParser;
import com.iqiyi.commoncashier.parser.ComOrderInfoParser;
import com.iqiyi.commoncashier.parser.MarketDataParser;
import com.iqiyi.commoncashier.parser.QdOrderInfoParser;
import com.iqiyi.commoncashier.parser.QidouInfoParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.RequestPriority;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;
import app.util8.Md5Util;

public class CashierRequests {

    /**
     * 收银台信息网络请求
     * @param buyParams 订购参数类，包含部分必要参数
     */
    public static HttpRequest<CashierModel> buildCashierRequest(Activity activity, com.iqiyi.payment.model.BuyParams buyParams) {
        String gpadPlatformStatus;
        // gpad_platform_status is 1 for a VIP user and 0 otherwise. The same variable feeds both
        // the signed map and the query, so the two always agree.
        if (PayBaseInfoUtils.isVip()) {
            gpadPlatformStatus = "1";
        } else {
            gpadPlatformStatus = "0";
        }
        String needRechargeQD = buyParams.needRechargeQd;
        // The signed map holds the same 18 keys that are sent below, excluding sign itself. Each
        // value, including fixed literals such as version 2.0, plugin_version, authType,
        // cashier_version and card_pay_sublist, must change in both places together.
        Map<String, String> paramsToSign = new HashMap<>();
        paramsToSign.put("partner_order_no", buyParams.partnerOrderNo);
        paramsToSign.put("partner", buyParams.partner);
        paramsToSign.put("version", "2.0");
        paramsToSign.put("platform", PayBaseInfoUtils.getPlatform());
        paramsToSign.put("need_recharge_qd", needRechargeQD);
        paramsToSign.put("authcookie", UserInfoUtil.getUserName());
        paramsToSign.put("dfp", PayBaseInfoUtils.getDfp2());
        paramsToSign.put("qyid", PayBaseInfoUtils.getQiyiId3());
        paramsToSign.put("client_version", PayBaseInfoUtils.getClientVersion2());
        paramsToSign.put("plugin_version", "unknown");
        paramsToSign.put("client_code", PayBaseInfoUtils.getAgentId());
        paramsToSign.put("agenttype", PayBaseInfoUtils.getAgentType2());
        paramsToSign.put("ptid", PayBaseInfoUtils.getPtid2());
        paramsToSign.put("authType", "1");
        paramsToSign.put("gpad_platform_status", gpadPlatformStatus);
        paramsToSign.put("cashier_version", "1.8");
        paramsToSign.put("act_code", buyParams.actCode);
        paramsToSign.put("card_pay_sublist", "1");
        String sign = Md5Util.signParams(paramsToSign, "YOUR_SIGN_KEY");
        HttpRequest.RequestBuilder<CashierModel> builder = new HttpRequest.RequestBuilder<>();
        // The request goes out as a POST at IMMEDIATE priority with sign added last, and
        // CashierModelParser turns the response into a CashierModel.
        return builder.setUrl("https://pay.service.example/cashier/info?")
                .addParam("partner_order_no", buyParams.partnerOrderNo)
                .addParam("partner", buyParams.partner)
                .addParam("version", "2.0")
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("need_recharge_qd", needRechargeQD)
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion2())
                .addParam("plugin_version", "unknown")
                .addParam("client_code", PayBaseInfoUtils.getAgentId())
                .addParam("agenttype", PayBaseInfoUtils.getAgentType2())
                .addParam("ptid", PayBaseInfoUtils.getPtid2())
                .addParam("authType", "1")
                .addParam("gpad_platform_status", gpadPlatformStatus)
                .addParam("cashier_version", "1.8")
                .addParam("act_code", buyParams.actCode)
                .addParam("card_pay_sublist", "1")
                .addParam("sign", sign)
                .setPriority(RequestPriority.IMMEDIATE)
                .setResponseParser(new CashierModelParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(CashierModel.class)
                .build();

    }

    /**
     *收银台从外部跳转唤起的网络请求
     */
    public static HttpRequest<CashierModel> buildCashierRequestFromUri(Activity activity, Uri uri) {
        // Builds a fresh BuyParams from the URI query. Uri.getQueryParameter returns null for an
        // absent key, so a missing value reaches buildCashierRequest as null.
        com.iqiyi.payment.model.BuyParams params = new com.iqiyi.payment.model.BuyParams();
        params.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        params.partner = uri.getQueryParameter("partner");
        // The incoming query key here is needRechargeQD, while the outgoing parameter it feeds is
        // need_recharge_qd.
        params.needRechargeQd = uri.getQueryParameter("needRechargeQD");
        params.cashierType = uri.getQueryParameter("cashierType");
        params.actCode = uri.getQueryParameter("act_code");
        return buildCashierRequest(activity, params);
    }

    /**
     * 实名认证校验网络请求
     */
    public static HttpRequest<CertData> buildCertCheckRequest(Activity activity, String isConfirm, String certName, String certNumber) {
        // The nine signed keys match the nine sent parameters. The isConfirm string travels
        // unchanged as checkType, and the name and number go out as idName and idNo.
        Map<String, String> paramsToSign = new HashMap<>();
        paramsToSign.put("userId", UserInfoUtil.getUserId());
        paramsToSign.put("checkType", isConfirm);
        paramsToSign.put("idNo", certNumber);
        paramsToSign.put("idName", certName);
        paramsToSign.put("dfp", PayBaseInfoUtils.getDfp2());
        paramsToSign.put("qyid", PayBaseInfoUtils.getQiyiId3());
        paramsToSign.put("client_version", PayBaseInfoUtils.getClientVersion2());
        paramsToSign.put("plugin_version", "unknown");
        paramsToSign.put("client_code", PayBaseInfoUtils.getAgentId());
        String sign = Md5Util.signParams(paramsToSign, "YOUR_SIGN_KEY");
        HttpRequest.RequestBuilder<CertData> builder = new HttpRequest.RequestBuilder<>();
        // Unlike the cashier info request, this one sets no priority, so the builder default
        // applies.
        return builder.setUrl("https://pay.service.example/cashier/minorCertCheck")
                .addParam("userId", UserInfoUtil.getUserId())
                .addParam("checkType", isConfirm)
                .addParam("idNo", certNumber)
                .addParam("idName", certName)
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion2())
                .addParam("plugin_version", "unknown")
                .addParam("client_code", PayBaseInfoUtils.getAgentId())
                .addParam("sign", sign)
                .setResponseParser(new CertDataParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(CertData.class)
                .build();

    }

    /**
     * 收银台支付二维码地址
     */
    public static String buildQrCodeUrl(String payType, String orderNo) {
        // Only partner, partner_order_no, dfp and width are signed. P00001 is appended to the URL
        // but is not in the signed map.
        Map<String, String> paramsToSign = new HashMap<>();
        paramsToSign.put("partner", payType);
        paramsToSign.put("partner_order_no", orderNo);
        paramsToSign.put("dfp", PayBaseInfoUtils.getDfp2());
        // The width of 384 is written separately into the signed map and into the URL text, so the
        // two must be kept equal.
        paramsToSign.put("width", "384");
        String sign = Md5Util.signParams(paramsToSign, "YOUR_SIGN_KEY");
        // Values are concatenated into the URL without URL encoding, so they are sent exactly as
        // passed.
        return "https://pay.service.example/cashier/gen_qr_code?partner=" + payType + "&partner_order_no=" + orderNo + "&dfp=" + PayBaseInfoUtils.getDfp2() + "&P00001=" + UserInfoUtil.getUserName() + "&width=384&sign=" + sign;
    }

    /**
     * 订单状态网络请求
     */
    public static HttpRequest<ComOrderInfo> buildOrderQueryRequest(String orderNo, String payType) {
        // Signs only partner and partner_order_no, which are exactly the two values sent besides
        // sign.
        Map<String, String> paramsToSign = new HashMap<>();
        paramsToSign.put("partner", payType);
        paramsToSign.put("partner_order_no", orderNo);
        String sign = Md5Util.signParams(paramsToSign, "YOUR_SIGN_KEY");
        return new HttpRequest.RequestBuilder<ComOrderInfo>()
                .setUrl("https://pay.service.example/cashier/order/query")
                .addParam("partner_order_no", orderNo)
                .addParam("partner", payType)
                .addParam("sign", sign)
                .setResponseParser(new ComOrderInfoParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(ComOrderInfo.class)
                .build();


    }

    /**
     * 最近一次生成的奇豆充值二维码的订单号
     */
    private static String orderKey = "";

    /**
     * 奇豆的订单状态网络请求
     */
    public static HttpRequest<QdOrderInfo> buildQdOrderRequest() {
        // order_key is read from the static field that buildRechargeCodeUrl sets, so this request
        // checks the most recently generated recharge code. If no code has been generated yet, it
        // sends the field's initial value.
        return new HttpRequest.RequestBuilder<QdOrderInfo>()
                .setUrl("https://account.service.example/order/status.action")
                .addParam("order_key", orderKey)
                .setResponseParser(new QdOrderInfoParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(QdOrderInfo.class)
                .build();
    }

    /**
     * 营销数据网络请求
     * @param uid 用户id
     * @param partner 订购渠道
     * @param version 版本号
     * @param platform 平台
     * @param clientVersion 当前版本号
     * @param cashierType  收银台类型
     * @param orderCode  order_code的值
     * @param sign  签名串
     */
    public static HttpRequest<MarketData> buildMarketRequest(String uid, String partner,String version,String platform,String clientVersion,String cashierType,String orderCode,String  sign) {
        // The caller supplies the sign, so nothing is signed here. The request allows one retry,
        // uses max and read timeouts of 10000, IMMEDIATE priority and a cache time of 1.
        return new HttpRequest.RequestBuilder<MarketData>()
                .setUrl("https://pay.service.example/cashier/newMarket")
                .addParam("uid", uid)
                .addParam("partner", partner)
                .addParam("version", version)
                .addParam("platform", platform)
                .addParam("client_version", clientVersion)
                .addParam("cashier_type", cashierType)
                .addParam("order_code", orderCode)
                .addParam("sign", sign)
                .setMaxTimeout(10000)
                .setRetryCount(1)
                .setReadTimeout(10000)
                .setPriority(RequestPriority.IMMEDIATE)
                .setResponseParser(new MarketDataParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(MarketData.class)
                .setCacheTime(1)
                .build();
    }

    /**
     * 奇豆通道信息网络请求
     *
     */
    public static HttpRequest<QidouInfo> buildQidouInfoRequest(String accessCode) {
        // This request is not signed. It identifies the user both by uid and by the user name sent
        // as P00001.
        return new HttpRequest.RequestBuilder<QidouInfo>()
                .setUrl("https://account.service.example/recharge/cqInfos.action")
                .addParam("access_code", accessCode)
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("uid", UserInfoUtil.getUserId())
                .addParam("P00001", UserInfoUtil.getUserName())
                .setResponseParser(new QidouInfoParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(QidouInfo.class)
                .build();
    }

    /**
     * 奇豆充值二维码地址，同时生成新的订单号
     * @param ot 开通渠道
     * @param amount 金额
     */
    public static String buildRechargeCodeUrl(String ot, String amount) {
        // Each call replaces orderKey with a new random long from SecureRandom written as decimal
        // text, which may be negative; for example, a draw of -42 gives the key -42. Only the last
        // generated code can then be polled through buildQdOrderRequest.
        orderKey = "" + new SecureRandom().nextLong();
        // ot and amount are placed in the URL unencoded and unsigned, next to the fresh order_key.
        return "https://account.service.example/account-recharge/recharge/code.action?ot=" + ot + "&platform=" + PayBaseInfoUtils.getPlatform() + "&amount=" + amount + "&order_key=" + orderKey + "&width=384&dfp=" + PayBaseInfoUtils.getDfp2() + "&P00001=" + UserInfoUtil.getUserName();
    }






}
