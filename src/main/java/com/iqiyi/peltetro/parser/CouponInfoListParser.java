/*
 * Turns a coupon-list response into a CouponInfoList. It copies the code and message, then builds
 * a VipCouponInfo from each object in the data array and keeps only those whose isRealCoupon check
 * passes. A null input yields null; otherwise the result always carries a list, which may be
 * empty.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.CouponInfoList;
import com.iqiyi.peltetro.model.VipCouponInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.AppUtils;

public class CouponInfoListParser extends PayBaseParser<CouponInfoList> {
    @Override
    public CouponInfoList parse(JSONObject json) {
        if (json != null) {
            CouponInfoList couponInfoList = new CouponInfoList();
            couponInfoList.code = readString(json, "code");
            couponInfoList.msg = readString(json, "message");
            // The message is read from "message" first and falls back to "msg" only when that
            // first read comes back null or empty.
            if (AppUtils.isNullOrEmpty(couponInfoList.msg)) {
                couponInfoList.msg = readString(json, "msg");
            }
            JSONArray arr = readArr(json, "data");
            // The list is created before the array check, so callers get an empty list rather than
            // null when data is absent or empty.
            couponInfoList.mArrayList = new ArrayList();
            if (arr != null && arr.length() > 0) {
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    JSONObject couponJson = arr.optJSONObject(i);
                    if (couponJson != null) {
                        VipCouponInfo vipCouponInfo = new VipCouponInfo(couponJson);
                        if (vipCouponInfo.isRealCoupon()) {
                            couponInfoList.mArrayList.add(vipCouponInfo);
                        }
                    }
                }
            }
            return couponInfoList;
        }
        return null;
    }
}
