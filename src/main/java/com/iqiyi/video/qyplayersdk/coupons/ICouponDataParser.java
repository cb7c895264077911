package com.iqiyi.video.qyplayersdk.coupons;

import org.json.JSONObject;

/**
 * Reads one coupon entry of the coupon response (its interface code given) into CouponsData, in
 * place of the default reading.
 */
public interface ICouponDataParser {
    CouponsData parseData(JSONObject json, String interfaceCode);
}
