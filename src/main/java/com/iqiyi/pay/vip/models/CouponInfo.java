/*
 * Holds coupon fields read from a JSON object, and the constructor fills them at once through
 * parse.
 */
package com.iqiyi.pay.vip.models;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseModel;

import org.json.JSONObject;

public class CouponInfo extends PayBaseModel {
    public String urlUserful = "";
    public String hasSymbol = "";
    public String couponCode = "";//优惠券码
    public String tipsColor = "";//提示语颜色
    public String tips = "";//提示语

    public CouponInfo(JSONObject json) {
        parse(json);
    }

    /**
     * Reads each field with an empty-string default and returns this. If a read throws, the
     * exception is logged and null is returned; fields read before the failure keep their new
     * values and the rest keep their previous ones. The constructor ignores this return value.
     */
    public CouponInfo parse(JSONObject json) {
        try {
            urlUserful = readString(json, "urlUserful", "");
            hasSymbol = readString(json, "hasSymbol", "");
            couponCode = readString(json, "couponCode", "");
            tipsColor = readString(json, "tipsColor", "");
            tips = readString(json, "tips", "");
            return this;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        return null;
    }
}
