/*
 * Builds two network targets for an order: a GET request that asks the server for the order's
 * status, and a short-link request URL that wraps a long cashier page URL carrying order and
 * device details. Both read the signed-in user name and device identifiers from static helpers at
 * call time, so their results depend on the current login state.
 */
package order;

import android.content.Context;

import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.peltetro.pad.QueryOrder;
import com.iqiyi.peltetro.pad.QueryOrderParser;
import com.velreren.net.adapter.HttpRequest;

import app.cashier.GetOrderRequests;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderUrls {
    /**
     * The response is parsed by QueryOrderParser into a QueryOrder; orderInfo must be non-null
     * because its orderSeq is read directly.
     */
    public static HttpRequest<QueryOrder> queryOrder(OrderInfo orderInfo) {
        return new HttpRequest.RequestBuilder<QueryOrder>()
                .setUrl("https://i.vip.iqiyi.com/order/queryOrderStat.action")
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("orderSeq", orderInfo.orderSeq)
                .setResponseParser(new QueryOrderParser())
                .setMethod(HttpRequest.Method.GET)
                .setErrorHandlerFlag(true)
                .setGenericClass(QueryOrder.class)
                .build();
    }

    /**
     * Returns the short-link request URL, not the page URL itself: the page URL is built in
     * builder, encoded whole, and passed as the url parameter of builder2. validTime and
     * mobileConsent are appended exactly as given.
     */
    public static String buildCashierUrl(Context context, OrderInfo orderInfo, String validTime, String mobileConsent) {
        String buildPayQueryString = GetOrderRequests.buildPayQueryString(context, orderInfo, "0");
        StringBuilder builder = new StringBuilder();
        // supportProgramType is 0 when logged in and 1 otherwise. The orderInfo fields in this
        // chain are concatenated without escaping, so a null field appears as the text null.
        builder.append("https://vip.iqiyi.com/html5VIP/activity/zfb_bind_iqiyi_pay/index.html")
                .append("?").append("platform=" + VipInfoUtils.getBossPlatform())
                .append("&pid=" + orderInfo.pid)
                .append("&skuId=" + orderInfo.skuId)
                .append("&allowpay=1")
                .append("&supportProgramType=" + (PayBaseInfoUtils.isLogin() ? "0" : "1"))
                .append("&amount=" + orderInfo.amount)
                .append("&payAutoRenew=" + orderInfo.payAutoRenew)
                .append("&payParamCoupon=" + orderInfo.payParamCoupon)
                .append("&fv=" + orderInfo.fv)
                .append("&fc=" + orderInfo.fc);
        // Encoded so that the & and = inside the pay query string stay within the single
        // fr_version value instead of splitting into page parameters. Because the finished page
        // URL is encoded again below, this value ends up encoded twice: a=1&b=2 becomes
        // a%3D1%26b%3D2 here and a%253D1%2526b%253D2 in the returned string.
        try {
            buildPayQueryString = java.net.URLEncoder.encode(buildPayQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback uses the encoder's default-charset overload.
            buildPayQueryString = java.net.URLEncoder.encode(buildPayQueryString);
        }
        // Of the later per-value parameters, only the device model is encoded, which keeps any
        // spaces or symbols in it inside one value. The optional order fields at the end are sent
        // as empty strings when null or empty, so each key is still present.
        builder.append("&fr_version=" + buildPayQueryString)
                .append("&lang=zh_CN")
                .append("&app_lm=cn")
                .append("&qyid=" + PayBaseInfoUtils.getQiyiId3())
                .append("&suiteABTestGroupId=" + orderInfo.suiteABTestGroupId)
                .append("&P00001=" + UserInfoUtil.getUserName())
                .append("&serviceCode=" + orderInfo.serviceCode)
                .append("&version=3.0")
                .append("&clientVersion=" + PayBaseInfoUtils.getClientVersion2())
                .append("&cellphoneModel=" + java.net.URLEncoder.encode(AppUtils.getDeviceModel()))
                .append("&dfp=" + PayBaseInfoUtils.getDfp2())
                .append("&ptid=" + PayBaseInfoUtils.getPtid2())
                .append("&agenttype=" + PayBaseInfoUtils.getAgentType2())
                .append("&authType=1")
                .append("&aid=" + orderInfo.aid)
                .append("&enableFingerprintPay=true")
                .append("&upgradeFull=" + orderInfo.upgradeFull)
                .append("&goods=" + orderInfo.goods)
                .append("&orderSeq=" + orderInfo.orderSeq)
                .append("&apiVersion=2")
                .append("&payTypeActCode=" + (AppUtils.isNullOrEmpty(orderInfo.payTypeActCode) ? "" : orderInfo.payTypeActCode))
                .append("&marketingCode=" + (AppUtils.isNullOrEmpty(orderInfo.marketingCode) ? "" : orderInfo.marketingCode))
                .append("&redPacketCode=" + (AppUtils.isNullOrEmpty(orderInfo.redPacketCode) ? "" : orderInfo.redPacketCode))
                .append("&redPacketBatchCode=" + (AppUtils.isNullOrEmpty(orderInfo.redPacketBatchCode) ? "" : orderInfo.redPacketBatchCode))
                .append("&redPacketFee=" + (AppUtils.isNullOrEmpty(orderInfo.redPacketFee) ? "" : orderInfo.redPacketFee))
                .append("&orderExt=" + (AppUtils.isNullOrEmpty(orderInfo.orderExt) ? "" : orderInfo.orderExt))
                .append("&orderExtraInfo=" + (AppUtils.isNullOrEmpty(orderInfo.orderExtraInfo) ? "" : orderInfo.orderExtraInfo))
                .append("&skuAmount=" + (AppUtils.isNullOrEmpty(orderInfo.skuAmount) ? "" : orderInfo.skuAmount))
                .append("&showPrice=" + (AppUtils.isNullOrEmpty(orderInfo.showPrice) ? "" : orderInfo.showPrice))
                .append("&mobileConsent=" + mobileConsent);
        // Encoding the whole page URL keeps its ? and & from mixing with this request's own
        // parameters. fv and fc are repeated here with the same null-to-empty rule.
        StringBuilder builder2 = new StringBuilder();
        builder2.append("https://i.vip.iqiyi.com/client/store/qrcode/getTinyUrl")
                .append("?").append("url=" + java.net.URLEncoder.encode(builder.toString()))
                .append("&validTime=" + validTime)
                .append("&agenttype=" + PayBaseInfoUtils.getAgentType2())
                .append("&P00001=" + UserInfoUtil.getUserName())
                .append("&fv=" + (AppUtils.isNullOrEmpty(orderInfo.fv) ? "" : orderInfo.fv))
                .append("&fc=" + (AppUtils.isNullOrEmpty(orderInfo.fc) ? "" : orderInfo.fc))
                .append("&dfp=" + PayBaseInfoUtils.getDfp2());
        return builder2.toString();
    }
}
