/*
 * Builds a coupon from a JSON object. The constructor calls parse, which copies six fields through
 * the base class readers, each with an empty or zero default.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.Map;

import org.json.JSONObject;

import logging.Logger2;

public class CouponInfo extends PayBaseModel {
    /**
     * 优惠券申请地址
     */
    public String urlUserful = "";
    public String hasSymbol = "";
    public String couponCode = "";
    public String tipsColor = "";
    public String tips = "";
    public int couponFee = 0;

    public Map paramMap;

    public CouponInfo(JSONObject json) {
        parse(json);
    }

    private CouponInfo parse(JSONObject json) {
        // A null or empty object is only logged. The fields keep their initial empty or zero
        // values, and the constructor still yields a usable object because it ignores the null
        // that parse returns.
        if (json == null || json.length() == 0) {
            Logger2.log("CouponInfo", "JSON is empty!!!");
            return null;
        }
        urlUserful = readString(json, "urlUserful", "");
        hasSymbol = readString(json, "hasSymbol", "");
        couponCode = readString(json, "couponCode", "");
        tipsColor = readString(json, "tipsColor", "");
        tips = readString(json, "tips", "");
        couponFee = readInt(json, "couponFee", 0);
        return this;
    }
}
