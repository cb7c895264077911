/*
 * Builds a CouponInfoList from the "data" object of a response. It returns null only when "data"
 * is missing. The code comes from inside "data", and the message comes from "message", or from
 * "msg" when that is empty. Each entry of "couponInfo" becomes a VipCouponInfo, and only real
 * coupons, those with both fee and key, are kept.
 */
package com.iqiyi.pay.coupon.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.CouponInfoList;
import com.iqiyi.pay.coupon.models.VipCouponInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponInfoListParser extends PayBaseParser<CouponInfoList> {
    @Nullable
    @Override
    public CouponInfoList parse(@NonNull JSONObject jsonObject) {
        JSONObject data = readObj(jsonObject, "data");
        if (data == null)
            return null;

        CouponInfoList resultBean = new CouponInfoList();
        resultBean.code = readString(data, "code");
        resultBean.msg = readString(data, "message");
        if (CommonUtils.isEmpty(resultBean.msg))
            resultBean.msg = readString(data, "msg");

        JSONArray couponInfo = readArr(data, "couponInfo");
        // Always created, so callers get an empty list rather than null when there are no coupons.
        resultBean.mArrayList = new ArrayList<>();
        if (couponInfo != null && couponInfo.length() > 0) {
            int len = couponInfo.length();
            for (int index = 0; index < len; index++) {
                JSONObject info = couponInfo.optJSONObject(index);
                // Entries that are not JSON objects are skipped.
                if (info == null)
                    continue;
                VipCouponInfo couponInfoInstance = new VipCouponInfo(info);
                // Entries lacking fee or key are dropped, so the list may be shorter than the
                // array.
                if (couponInfoInstance.isRealCoupon()) {
                    resultBean.mArrayList.add(couponInfoInstance);
                }
            }
        }
        return resultBean;
    }
}
