/*
 * Builds the two requests for the special cashier. buildSpecialCashierRequest sends the order
 * fields as a JSON POST body and carries the identity and client fields in the URL query.
 * buildOrderInfoRequest builds a GET that looks up one order by id and parses the reply with
 * ShortPayResultParser. Neither request carries a signature.
 */
package app.cashier;

import android.text.TextUtils;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.parser.CashierPayOrderDataParser;
import com.iqiyi.payment.parser.ShortPayResultParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util8.AppUtils;
import app.share7.ShareUtils;
import app.user2.UserInfoUtil;
import pay.info.PayBaseInfoUtils;

public class CashierSpecialRequests {

    /** 特殊收银台：下单 */
    public static HttpRequest<CashierPayOrderData> buildSpecialCashierRequest(CashierPayParams orderData) {
        String url = "https://mp.vendor.example/jisu/micro-series/api/1.0/buy/pay/special-cashier";
        PostBody body = null;
        // If any put throws JSONException, the exception is swallowed and body stays null, so the
        // request is still built with a null post body.
        try {
            JSONObject object = new JSONObject();
            object.put("payType", orderData.payType);
            object.put("adImpressionId", orderData.adImpressionId);
            object.put("albumQipuId", orderData.albumQipuId);
            object.put("amount", orderData.amount);
            object.put("app", orderData.app);
            object.put("ps2", orderData.ps2);
            object.put("ps3", orderData.ps3);
            object.put("ps4", orderData.ps4);
            object.put("quota", orderData.quota);
            // activityId and activityType fall back to an empty string when null or empty. The
            // other fields are put as they are, and JSONObject.put with a null value leaves that
            // key out.
            object.put("activityId", AppUtils.isNullOrEmpty(orderData.activityId) ?  "" : orderData.activityId);
            object.put("activityType", AppUtils.isNullOrEmpty(orderData.activityType) ?  "" : orderData.activityType);
            // abTestInfo 含 "=2" 时不传 quotaUnlockStrategy 和 unlockVideoQipuIds
            if (!AppUtils.isNullOrEmpty(orderData.abTestInfo) && orderData.abTestInfo.contains("=2")) {
            } else {
                // The check looks for "=2" anywhere in abTestInfo. So "g=2" and "g=21" both skip
                // these two fields, while "g=1" or a null abTestInfo sends them.
                object.put("quotaUnlockStrategy", orderData.quotaUnlockStrategy);
                object.put("unlockVideoQipuIds", orderData.unlockVideoQipuIds);
            }
            object.put("suiteType", orderData.suiteType);
            object.put("videoQipuId", orderData.videoQipuId);
            // The count is sent as its string form, so 3 becomes "3".
            object.put("unlockVideoCnt", orderData.unlockVideoCnt+"");
            body = new PostBody<>(object + "", "application/json", PostBody.BodyType.JSON_BODY);
        } catch (JSONException e) {
        }

        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoUtil.getUserName());
        params.put("qyid", PayBaseInfoUtils.getQiyiId3());
        params.put("appVersion", PayBaseInfoUtils.getClientVersion2());
        params.put("app", String.valueOf(orderData.app));
        params.put("opSystem", "ANDROID");
        // abTestInfo is replaced by an empty string when it is null, empty or the literal text
        // "null". Otherwise it is URL-encoded with the platform default charset before it goes
        // into the query.
        String payTypeActCode = orderData.abTestInfo;
        params.put("abTestInfo", AppUtils.isNullOrEmpty(payTypeActCode) || TextUtils.equals(payTypeActCode, "null") ? "" : URLEncoder.encode(payTypeActCode));

        // The query comes from a HashMap, so the order of its pairs is not fixed. The base URL
        // above has no query of its own, so the "?" added next starts it.
        String sig_sign = ShareUtils.mapToQueryString(params);

        url = url + "?" + sig_sign;
        HttpRequest.RequestBuilder<CashierPayOrderData> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl(url)
                .setPostBody(body)
                .setResponseParser(new CashierPayOrderDataParser())
                .setGenericClass(CashierPayOrderData.class)
                .setMethod(HttpRequest.Method.POST);

        return builder.build();
    }

    /** 特殊收银台：查单 */
    public static HttpRequest<CashierPayResultInternal> buildOrderInfoRequest(String orderId) {
        // The lookup is a GET with the order id as a parameter and a cache time of 1, the same
        // cache setting the regular check request uses.
        String url = "https://mp.vendor.example/jisu/micro-series/api/1.0/buy/pay/order/info";
        HttpRequest.RequestBuilder<CashierPayResultInternal> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl(url)
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("orderId", orderId)
                .addParam("appVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .setResponseParser(new ShortPayResultParser())
                .setMethod(HttpRequest.Method.GET)
                .setGenericClass(CashierPayResultInternal.class)
                .setCacheTime(1);
        return builder.build();
    }
}
