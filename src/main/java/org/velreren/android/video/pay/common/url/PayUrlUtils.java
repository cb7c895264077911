package org.velreren.android.video.pay.common.url;

import android.content.Context;

/**
 * Addresses of the VIP pay pages' SMS code and redeem-code requests. The tree names no address for them, so the address is empty: the SMS code request fails at once and no redeem request is sent.
 */
public class PayUrlUtils {

    public static String getSmsCodeUrl(Context context, String serviceCode, String pid, int amount, String aid,
            String payType, String cookie, String uid, String fc, String fr, String account, String plancode,
            String extra) {
        return "";
    }

    public static String getRedeemCodeUrl(String code) {
        return "";
    }
}
