/*
 * Builds requests for the pay flow. buildGetOrderRequest assembles the dopay POST from an
 * OrderInfo: buildPayQueryString packs device, user and tracking fields into one fr_version value,
 * and reportNetworkTimings is hooked to the request's end so per-request timings reach the
 * ActionCallback. That method also writes the last timing map into the shared static
 * PayStats.extras, and it can change orderInfo by filling in a default returnUrl.
 * buildDecpPayRequest builds a separate signed POST from a PayType. Nothing is sent here; the
 * caller runs the returned request.
 */
package app.cashier;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.payment.model.DecpAcountData;
import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.parser.DecpAcountDataParser;
import com.iqiyi.payment.parser.GetOrderResultParser;
import com.iqiyi.payment.paytype.models.PayType;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ActionCallback;
import app.http3.RequestEndCallback;
import app.pay.stats.PayStats;
import app.payment2.PayParamUtils;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import app.util8.Md5Util;
import app.user2.UserInfoUtil;
import pay.info.PingbackInfoUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class GetOrderRequests {

    /**
     * 构造下单请求（POST dopay），请求结束时将分段网络耗时交给 {@link ActionCallback}。
     */
    public static HttpRequest<GetOrderResult> buildGetOrderRequest(Context context, OrderInfo orderInfo, ActionCallback callback) {
        // useSDK and isAliPay become "0" only when payType is one of the twelve codes listed and
        // Alipay is not installed. Because && binds tighter than ||, any other payType gives "1"
        // without the install check. For example, "404" without Alipay gives "0", "404" with it
        // gives "1", and "5" always gives "1".
        String isAlipay;
        if (!"84".equals(orderInfo.payType) && !"49".equals(orderInfo.payType) && !"404".equals(orderInfo.payType) && !"408".equals(orderInfo.payType)
                && !"414".equals(orderInfo.payType) && !"413".equals(orderInfo.payType) && !"412".equals(orderInfo.payType) && !"474".equals(orderInfo.payType)
                && !"426".equals(orderInfo.payType) && !"437".equals(orderInfo.payType) && !"471".equals(orderInfo.payType) && !"478".equals(orderInfo.payType) || AppInstallChecker.isAlipayInstalled(context)) {
            isAlipay = "1";
        } else {
            isAlipay = "0";
        }
        // frVersion embeds isAlipay, so it must be built after the check above; it is sent once as
        // the fr_version parameter.
        String frVersion = buildPayQueryString(context, orderInfo, isAlipay);
        // A missing returnUrl is filled in on the caller's orderInfo itself, so the default stays
        // set after this call returns.
        if (AppUtils.isNullOrEmpty(orderInfo.returnUrl)) {
            orderInfo.returnUrl = "vendor-phone://com.example.video/pay?";
        }
        // Only the first segment of dopayUrl serves as the endpoint, with the fixed dopay URL used
        // when that segment is empty. dopayUrl is read again by parseParams near the end of this
        // method.
        String dopay_url = PayParamUtils.getFirstSegment(orderInfo.dopayUrl);
        if (TextUtils.isEmpty(dopay_url)) {
            dopay_url = "https://vip.vendor.example/pay/dopay.action";
        }
        HttpRequest.RequestBuilder<GetOrderResult> builder = new HttpRequest.RequestBuilder<>();
        // P00001 and authcookie both carry the login name, and clientVersion and client_version
        // both carry the client version. cellphoneModel is URL-encoded here just as it is inside
        // fr_version, and a null cardId is sent as an empty string.
        builder.setUrl(dopay_url)
                .addParam("pid", orderInfo.pid)
                .addParam("skuId", orderInfo.skuId)
                .addParam("serviceCode", orderInfo.serviceCode)
                .addParam("payType", orderInfo.payType)
                .addParam("amount", String.valueOf(orderInfo.amount))
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("payParamCoupon", orderInfo.payParamCoupon)
                .addParam("aid", orderInfo.aid)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("version", "3.0")
                .addParam("fr_version", frVersion)
                .addParam("fc", orderInfo.fc)
                .addParam("fv", orderInfo.fv)
                .addParam("payAutoRenew", orderInfo.payAutoRenew)
                .addParam("useSDK", isAlipay)
                .addParam("suiteABTestGroupId", orderInfo.suiteABTestGroupId)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion2())
                .addParam("qyid", PayBaseInfoUtils.getQiyiId3())
                .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                .addParam("dfp", PayBaseInfoUtils.getDfp2())
                .addParam("returnUrl", orderInfo.returnUrl)
                .addParam("ptid", PayBaseInfoUtils.getPtid2())
                .addParam("agenttype", PayBaseInfoUtils.getAgentType2())
                .addParam("authType", "1")
                .addParam("client_version", PayBaseInfoUtils.getClientVersion2())
                .addParam("authcookie", UserInfoUtil.getUserName())
                .addParam("enableFingerprintPay", "true")
                .addParam("upgradeFull", orderInfo.upgradeFull)
                .addParam("isPasswordFree", orderInfo.passwordFree)
                .addParam("payTypeActCode", orderInfo.payTypeActCode)
                .addParam("marketingCode", orderInfo.marketingCode)
                .addParam("redPacketCode", orderInfo.redPacketCode)
                .addParam("redPacketBatchCode", orderInfo.redPacketBatchCode)
                .addParam("redPacketFee", orderInfo.redPacketFee)
                .addParam("orderExt", orderInfo.orderExt)
                .addParam("huabeiPayPeriods", orderInfo.huabeiPayPeriods)
                .addParam("payTypeExtraData", orderInfo.payTypeExtraData)
                .addParam("cardId", !AppUtils.isNullOrEmpty(orderInfo.cardId) ? orderInfo.cardId : "")
                .addParam("orderExtraInfo", orderInfo.orderExtraInfo)
                .addParam("apiVersion", "2")
                .addParam("goods", orderInfo.goods)
                .addParam("skuAmount", orderInfo.skuAmount)
                .addParam("showPrice", orderInfo.showPrice)
                .setCacheTime(1)
                .setMaxTimeout(10000).setReadTimeout(10000).setRetryCount(1)
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(GetOrderResult.class)
                .setErrorHandlerFlag(true)
                .setResponseParser(new GetOrderResultParser());
        // lang and app_lm are fixed values added after the chained call. hasShowedAgreement is
        // sent only when it equals "true", and that field must be non-null because equals is
        // called on it.
        builder.addParam("lang", "zh_CN")
                .addParam("app_lm", "cn");
        if (orderInfo.hasShowedAgreement.equals("true")) {
            builder.addParam("hasShowedAgreement", "true");
        }
        // When the request ends, the last timing map in the list is stored in PayStats.extras,
        // which every caller shares, so a later request overwrites it. Then every map in the list
        // is passed to reportNetworkTimings with the given callback.
        builder.setErrorListener(new RequestEndCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> netInfoList) {
                if (netInfoList != null && netInfoList.size() > 0) {
                    PayStats.extras = netInfoList.get(netInfoList.size() - 1);
                }
                reportNetworkTimings(netInfoList, callback);
            }
        });
        // Each pair parsed from dopayUrl is added after all the fixed parameters; a null or empty
        // result adds nothing.
        Map<String, String> params = PayParamUtils.parseParams(orderInfo.dopayUrl);
        if (params != null && params.size() > 0) {
            for (String next : params.keySet()) {
                builder.addParam(next, params.get(next));
            }
        }
        return builder.build();
    }

    /** 网银支付请求 */
    public static HttpRequest<DecpAcountData> buildDecpPayRequest(PayType type) {
        // The login name is both the authcookie field and the signing key, so the signature
        // depends on the current login.
        String authCookie = UserInfoUtil.getUserName();
        Map<String, String> map = new HashMap<>();
        map.put("account_id", type.account_id);
        map.put("authcookie", authCookie);
        map.put("charset", "UTF-8");
        map.put("order_code", type.order_code);
        map.put("platform", VipInfoUtils.getBossPlatform());
        map.put("version", "1.0");
        // The signature covers exactly the six entries in map. The builder repeats each with the
        // same value and adds only sign, so a field changed in one place must be changed in the
        // other.
        String sig = Md5Util.signParams(map, authCookie);
        String url = "https://pay.vendor.example/pay-web-bank-pay/decp/pay";
        HttpRequest.RequestBuilder<DecpAcountData> builder = new HttpRequest.RequestBuilder<>();
        builder.setUrl(url)
                .addParam("account_id", type.account_id)
                .addParam("authcookie", authCookie)
                .addParam("charset", "UTF-8")
                .addParam("order_code", type.order_code)
                .addParam("platform", VipInfoUtils.getBossPlatform())
                .addParam("version", "1.0")
                .addParam("sign", sig)
                .setResponseParser(new DecpAcountDataParser())
                .setGenericClass(DecpAcountData.class)
                .setCacheTime(1)
                .setMethod(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * Builds an &-joined key=value string in a fixed order: device, client and order fields first,
     * then MovieType, paymentQuick and hasShowedAgreement only when set, then five always-present
     * fields, then extraParams. Only the device model is URL-encoded, and by Java string
     * concatenation a null field is written as the text null.
     */
    public static String buildPayQueryString(Context context, OrderInfo orderInfo, String isAlipay) {
        String fr_version = "cellphoneModel=" + URLEncoder.encode(AppUtils.getDeviceModel()) + "&dfp=" + PayBaseInfoUtils.getDfp2() + "&d=" + PayBaseInfoUtils.getQiyiId3() + "&k=" + PingbackInfoUtils.getKeyValue() + "&v=" + PayBaseInfoUtils.getClientVersion2()
                + "&aid=" + orderInfo.aid + "&fr=" + orderInfo.fr + "&test=" + orderInfo.test + "&FromCasher=" + orderInfo.fromCashier + "&login=" + orderInfo.login
                + "&isPasswordFreePay=" + orderInfo.passwordFree + "&mod=" + PayBaseInfoUtils.getRegion() + "&isAliPay=" + isAlipay
                + "&sid=" + PingbackInfoUtils.getSid2();
        if (!AppUtils.isNullOrEmpty(orderInfo.movieType)) {
            fr_version = fr_version + "&MovieType=" + orderInfo.movieType;
        }
        if (!AppUtils.isNullOrEmpty(orderInfo.paymentQuick)) {
            fr_version = fr_version + "&paymentQuick=" + orderInfo.paymentQuick;
        }
        // Only the exact text "true" adds the flag; hasShowedAgreement must be non-null here as
        // well.
        if (orderInfo.hasShowedAgreement.equals("true")) {
            fr_version = fr_version + "&hasShowedAgreement=true";
        }
        // bkt, e, loginResultType, integral and diy_tag are appended on every call, even when null
        // or empty, unlike the optional fields above.
        String str3 = fr_version + "&bkt=" + orderInfo.bkt;
        String fr_version2 = str3 + "&e=" + orderInfo.eParam;
        String fr_version3 = fr_version2 + "&loginResultType=" + orderInfo.loginResultType;
        String fr_version4 = fr_version3 + "&integral=" + orderInfo.integral;
        String fr_version5 = fr_version4 + "&diy_tag=" + orderInfo.diyTag;
        Map<String, String> fingerPrintMap = orderInfo.extraParams;
        // An entry is appended only when both its key and its value are non-empty, in the map's
        // iteration order. For example, {fp=ab, x=""} adds only "&fp=ab".
        if (fingerPrintMap != null && fingerPrintMap.size() > 0) {
            for (Map.Entry<String, String> next : orderInfo.extraParams.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();
                if (!AppUtils.isNullOrEmpty(key) && !AppUtils.isNullOrEmpty(value)) {
                    fr_version5 = fr_version5 + "&" + key + "=" + value;
                }
            }
        }
        return fr_version5;
    }

    /**
     * 将单次 HTTP 请求收集到的分段耗时 map 按序上报（key 带 diy_ 前缀）。
     */
    public static void reportNetworkTimings(List<HashMap<String, Object>> list, ActionCallback callback) {
        // Each timing map yields one onSuccess call with a new map that holds only the twelve
        // recognized keys, renamed and turned into strings. Unknown keys are dropped, so a map
        // with none of them still yields an empty map. Example: {dns_tm=12, total_tm=80, x=1}
        // gives {diy_dnstm="12", diy_net_totaltm="80"}. A null or empty list gives a single
        // onError(null) instead, and a null callback skips both calls.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each element must be non-null, since containsKey is called on it.
                HashMap<String, Object> hashMap = list.get(i);
                HashMap hashMap2 = new HashMap();
                // Some renames are more than a prefix: tcpconn_tm becomes diy_tcpcontm, req_tm
                // becomes diy_sendreqtm, biz_respbody_tm becomes diy_bizrestm and total_tm becomes
                // diy_net_totaltm. Whatever reads these maps must look for these exact keys.
                if (hashMap.containsKey("dns_tm")) {
                    hashMap2.put("diy_dnstm", "" + hashMap.get("dns_tm"));
                }
                if (hashMap.containsKey("tcpconn_tm")) {
                    hashMap2.put("diy_tcpcontm", "" + hashMap.get("tcpconn_tm"));
                }
                if (hashMap.containsKey("ssl_tm")) {
                    hashMap2.put("diy_ssltm", "" + hashMap.get("ssl_tm"));
                }
                if (hashMap.containsKey("biz_latency_tm")) {
                    hashMap2.put("diy_bizlatencytm", "" + hashMap.get("biz_latency_tm"));
                }
                if (hashMap.containsKey("req_tm")) {
                    hashMap2.put("diy_sendreqtm", "" + hashMap.get("req_tm"));
                }
                if (hashMap.containsKey("biz_respbody_tm")) {
                    hashMap2.put("diy_bizrestm", "" + hashMap.get("biz_respbody_tm"));
                }
                if (hashMap.containsKey("biz_total_tm")) {
                    hashMap2.put("diy_biztotaltm", "" + hashMap.get("biz_total_tm"));
                }
                if (hashMap.containsKey("biz_queue_t")) {
                    hashMap2.put("diy_bizqueuet", "" + hashMap.get("biz_queue_t"));
                }
                if (hashMap.containsKey("biz_interceptor_tm")) {
                    hashMap2.put("diy_bizinterceptortm", "" + hashMap.get("biz_interceptor_tm"));
                }
                if (hashMap.containsKey("total_tm")) {
                    hashMap2.put("diy_net_totaltm", "" + hashMap.get("total_tm"));
                }
                if (hashMap.containsKey("biz_parse_tm")) {
                    hashMap2.put("diy_bizparsetm", "" + hashMap.get("biz_parse_tm"));
                }
                if (hashMap.containsKey("biz_deliver_tm")) {
                    hashMap2.put("diy_bizdelivertm", "" + hashMap.get("biz_deliver_tm"));
                }
                if (callback != null) {
                    callback.onSuccess(hashMap2);
                }
            }
        } else if (callback != null) {
            callback.onError(null);
        }
    }
}
