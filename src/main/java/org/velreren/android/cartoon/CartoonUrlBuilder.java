package org.velreren.android.cartoon;

import android.content.Context;

/**
 * Addresses of the cartoon VIP page's requests (its order, VIP rights, QR order and pay result). The tree names no address for them, so the address is empty and the request fails at once.
 */
public class CartoonUrlBuilder {

    public static String buildOrderUrl(Context context, String serviceCode, String platform, String amount, String cookie,
            String uid, String aid, String fc, String fr, String expCard, String couponKey) {
        return "";
    }

    public static String buildRightsUrl(Context context) {
        return "";
    }

    public static String buildQrOrderUrl(Context context, String platformOrderId, String pid, int amount, String cookie,
            String uid, String aid, String fc, String fr, String couponKey, String autoRenew) {
        return "";
    }

    public static String buildPayResultUrl(Context context, String platformOrderId, String cookie, String extra) {
        return "";
    }
}
