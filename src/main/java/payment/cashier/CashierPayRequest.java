/*
 * Builds the POST request that submits a cashier payment order. The one static method copies order
 * fields from CashierPayParams and client values from UserInfoUtil and PayBaseInfoUtils into a
 * map, and passes that map with a fixed salt to Md5Util.signParams to get a sign string. It then
 * adds the fields and the sign to an HttpRequest whose response is parsed into
 * CashierPayOrderData. It holds no state, so each call reads user and device values afresh.
 */
package payment.cashier;

import app.user2.UserInfoUtil;
import app.util8.Md5Util;
import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.parser.CashierPayOrderDataParser;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import pay.info.PayBaseInfoUtils;

/**
 * 收银台支付请求类
 */
public class CashierPayRequest {
    /**
     * Constant passed with the field map to Md5Util.signParams when computing the sign parameter,
     * so any change to it alters every sign value produced.
     */
    private static final String SALT = "SIGN_KEY_PLACEHOLDER";

    /**
     * 构建收银台订单提交请求
     *
     * @param params 收银台参数
     * @return HTTP请求对象
     */
    public static HttpRequest<CashierPayOrderData> buildCashierSubmitRequest(CashierPayParams params) {
        // 构建签名参数
        Map<String, String> signParams = new HashMap<>();
        // Each entry here is repeated in the builder below with the same key and the same value
        // source. Editing one list without the other makes the fields sent differ from those the
        // sign was computed over.
        signParams.put("amount", params.amount);
        signParams.put("authcookie", UserInfoUtil.getUserName());
        signParams.put("partner_order_no", params.partnerOrderNo);
        signParams.put("partner", params.partner);
        // version and cashier_version are fixed literals that must stay identical in both places.
        signParams.put("version", "1.0");
        signParams.put("platform", PayBaseInfoUtils.getPlatform());
        signParams.put("pay_type", params.payType);
        signParams.put("ip", "");
        // These getters are called once for the map and again for the builder. Both calls must
        // return the same value within one request for the sign to cover what is sent.
        signParams.put("dfp", PayBaseInfoUtils.getDfp2());
        signParams.put("qyid", PayBaseInfoUtils.getQiyiId3());
        signParams.put("client_version", PayBaseInfoUtils.getClientVersion2());
        signParams.put("plugin_version", "unknown");
        signParams.put("client_code", PayBaseInfoUtils.getAgentId());
        signParams.put("minorCheck", params.minorCheck);
        signParams.put("cashier_version", "1.8");
        signParams.put("extend_params", params.extendParams);
        
        // 生成签名
        String sign = Md5Util.signParams(signParams, SALT);

        // 构建HTTP请求
        return new HttpRequest.RequestBuilder<CashierPayOrderData>()
                .setUrl("https://pay.vendor.example/cashier/easy/submit")
                .addParam("amount", params.amount)
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("partner_order_no", params.partnerOrderNo)
                .addParam("partner", params.partner)
                .addParam("version", "1.0")
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("pay_type", params.payType)
                .addParam("ip", "")
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion2())
                .addParam("plugin_version", "unknown")
                .addParam("client_code", PayBaseInfoUtils.getAgentId())
                .addParam("agenttype", PayBaseInfoUtils.getAgentType2())
                .addParam("minorCheck", params.minorCheck)
                .addParam("cashier_version", "1.8")
                .addParam("extend_params", params.extendParams)
                .addParam("sign", sign)
                .setResponseParser(new CashierPayOrderDataParser())
                .setGenericClass(CashierPayOrderData.class)
                .setMethod(HttpRequest.Method.POST)
                .build();
    }
}
