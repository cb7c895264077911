/*
 * Builds the two requests for the regular cashier. buildSubmitOrderRequest turns a
 * CashierPayParams into a signed POST whose reply is parsed into CashierPayOrderData.
 * buildCheckOrderRequest turns a CashierQueryParams into an unsigned POST whose reply is parsed
 * into CashierPayResultInternal. Both read the login name from UserInfoUtil and the device and
 * client fields from PayBaseInfoUtils at build time, so each call picks up the values current at
 * that moment. Neither method sends anything; the caller runs the returned HttpRequest.
 */
package app.cashier;

import android.app.Activity;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.model.CashierQueryParams;
import com.iqiyi.payment.parser.CashierPayOrderDataParser;
import com.iqiyi.payment.parser.CashierPayResultParser;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import app.util8.AppUtils;
import app.util8.Md5Util;
import app.user2.UserInfoUtil;
import pay.info.PayBaseInfoUtils;

/**
 * 收银台下单与查单请求构造
 */
public class CashierOrderRequests {

    /** 普通收银台：提交下单 */
    public static HttpRequest<CashierPayOrderData> buildSubmitOrderRequest(Activity activity, CashierPayParams orderData) {
        // The ip field is cleared on the caller's own object before anything reads it, so the
        // signed map and the request both carry this cleared value, and the caller sees the change
        // afterwards.
        orderData.ip = "";
        // The fields collected here are exactly the ones the signature covers. The builder below
        // repeats each of them with the same value, adds agenttype, which is not signed, and adds
        // the result as sign.
        Map<String, String> params = new HashMap<>();
        params.put("amount", orderData.amount);
        params.put("authcookie", UserInfoUtil.getUserName());
        params.put("partner_order_no", orderData.partnerOrderNo);
        params.put("partner", orderData.partner);
        params.put("version", "2.0");
        params.put("platform", PayBaseInfoUtils.getPlatform());
        params.put("pay_type", orderData.payType);
        params.put("ip", orderData.ip);
        params.put("dfp", PayBaseInfoUtils.getDfp2());
        params.put("qyid", PayBaseInfoUtils.getQiyiId3());
        params.put("client_version", PayBaseInfoUtils.getClientVersion2());
        params.put("plugin_version", "unknown");
        params.put("client_code", PayBaseInfoUtils.getAgentId());
        params.put("minorCheck", orderData.minorCheck);
        params.put("cashier_version", "1.8");
        params.put("account_id", orderData.accountId);
        params.put("pwd_free", orderData.pwdFree);
        params.put("act_code", orderData.actCode);
        params.put("extend_params", orderData.extendParams);
        // card_id is filled only for the two card pay types, and only when no cardIdBlock is set
        // but a cardId is. For example, payType CARDPAY with an empty cardIdBlock and cardId "c1"
        // gives "c1". The same call with a cardIdBlock set, or any other payType, keeps the
        // initial value.
        String card_id = "";
        if ("CARDFREEGENERAL".equals(orderData.payType) || "CARDPAY".equals(orderData.payType)) {
            if (AppUtils.isNullOrEmpty(orderData.cardIdBlock) && !AppUtils.isNullOrEmpty(orderData.cardId)) {
                card_id = orderData.cardId;
            }
        }
        params.put("card_id", card_id);
        // The signature is computed after card_id is put, so it covers every entry in params; a
        // field put into params after this line would be left out of it.
        String sig = Md5Util.signParams(params, "YOUR_SIGN_KEY");
        String url = "https://pay.vendor.example/cashier/order/submit";
        HttpRequest.RequestBuilder<CashierPayOrderData> builder = new HttpRequest.RequestBuilder<>();
        // Each addParam value must match the one in params above, because sign was computed from
        // that map; changing a value in only one place makes the sent fields differ from what was
        // signed.
        builder.setUrl(url)
                .addParam("amount", orderData.amount)
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("partner_order_no", orderData.partnerOrderNo)
                .addParam("partner", orderData.partner)
                .addParam("version", "2.0")
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("pay_type", orderData.payType)
                .addParam("ip", orderData.ip)
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion2())
                .addParam("plugin_version", "unknown")
                .addParam("client_code", PayBaseInfoUtils.getAgentId())
                .addParam("agenttype", PayBaseInfoUtils.getAgentType2())
                .addParam("minorCheck", orderData.minorCheck)
                .addParam("cashier_version", "1.8")
                .addParam("account_id", orderData.accountId)
                .addParam("pwd_free", orderData.pwdFree)
                .addParam("act_code", orderData.actCode)
                .addParam("extend_params", orderData.extendParams)
                .addParam("card_id", card_id)
                .addParam("sign", sig)
                .setResponseParser(new CashierPayOrderDataParser())
                .setGenericClass(CashierPayOrderData.class)
                .setMethod(HttpRequest.Method.POST);
        return builder.build();
    }

    /** 普通收银台：查单 */
    public static HttpRequest<CashierPayResultInternal> buildCheckOrderRequest(CashierQueryParams req) {
        // Unlike submit, this request carries no sign. It names the client version clientVersion
        // rather than client_version, and it adds ptid and authType.
        String url = "https://pay.vendor.example/cashier/order/check";
        HttpRequest.RequestBuilder<CashierPayResultInternal> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl(url)
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("order_code", req.orderCode)
                .addParam("partner_order_no", req.partnerOrderNo)
                .addParam("platform", PayBaseInfoUtils.getPlatform())
                .addParam("pay_type", req.payType)
                .addParam("partner", req.partner)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("version", "2.0")
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("agenttype", PayBaseInfoUtils.getAgentType2())
                .addParam("ptid", PayBaseInfoUtils.getPtid2())
                .addParam("authType", "1")
                .setResponseParser(new CashierPayResultParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(CashierPayResultInternal.class)
                .setCacheTime(1);
        return builder.build();
    }
}
