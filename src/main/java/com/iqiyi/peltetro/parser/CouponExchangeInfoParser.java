/*
 * Builds a CouponExchangeInfo from a response. It always sets code and msg, and it sets a
 * VipCouponInfo only when both the data object and data.couponInfo exist; otherwise the coupon
 * info stays unset.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.CouponExchangeInfo;
import com.iqiyi.peltetro.model.VipCouponInfo;

import org.json.JSONObject;

public class CouponExchangeInfoParser extends PayBaseParser<CouponExchangeInfo> {

    @Override
    public CouponExchangeInfo parse(JSONObject json) {
        CouponExchangeInfo info = new CouponExchangeInfo();
        info.setCode(readString(json, "code"));
        info.setMsg(readString(json, "msg"));
        JSONObject data = readObj(json, "data");
        if (data != null) {
            JSONObject couponInfo = readObj(data, "couponInfo");
            if (couponInfo != null) {
                // The couponInfo JSON object is passed whole to the VipCouponInfo constructor.
                info.setVipCouponInfo(new VipCouponInfo(couponInfo));
            }
        }
        return info;
    }
}
