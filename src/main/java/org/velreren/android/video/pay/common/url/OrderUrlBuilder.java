package org.velreren.android.video.pay.common.url;

import android.content.Context;

import org.velreren.android.video.pay.common.models.PayOrder;
import org.velreren.net.Request;

/**
 * Addresses of the pay pages' order requests (VIP order, Qidou order, direct-buy order, bind-card pay types,
 * coupon list and coupon exchange, the older common cashier's order). The tree names no address for them, so the address is empty and the request fails at once.
 */
public class OrderUrlBuilder {

    public static String buildBindCardUrl(Context context, String uid, String cookie, String serviceCode, String platform) {
        return "";
    }

    public static String buildOrderUrl(Context context, String serviceCode, String pid, String amount, String orderId,
            String cookie, String userId, String aid, String fc, String fr, String expCard, String couponCode) {
        return "";
    }

    /** The VIP order page's (old shape) order: service, platform, amount, user, page source, coupon and auto-renew. */
    public static String buildOrderUrl(Context context, String serviceCode, String platform, String amount,
            String cookie, String userId, String aid, String fc, String fr, String couponKey, String autoRenew) {
        return "";
    }

    /** The Qidou pay page's order (its amounts and pay channels) for a user and client type. */
    public static String buildOrderUrl(Context context, String userId, String clientType, String otherFlag) {
        return "";
    }

    public static String buildUrl(Context context, String serviceCode, String pid, String amount, String orderId,
            String cookie, String userId, String aid, String fc, String fr, String expCard) {
        return "";
    }

    public static String buildCouponListUrl(Context context, String type, String pid, String amount, String cookie) {
        return "";
    }

    public static String buildCouponExchangeUrl(Context context, String couponCode, String pid, String amount,
            String exchangeCode, String cookie, String channel) {
        return "";
    }

    /**
     * The older common cashier's order for a partner's order (its common pay types, or its Qidou or
     * balance recharge data).
     */
    public static Request<Object> buildCashierRequest(Context context, PayOrder order) {
        return new Request.Builder<Object>()
                .url("")
                .method(Request.Method.GET)
                .build(Object.class);
    }
}
