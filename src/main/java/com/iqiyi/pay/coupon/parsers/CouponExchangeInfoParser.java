/*
 * Turns an exchange response into CouponExchangeInfo. Code and msg are always copied from the top
 * level. A coupon is parsed only when a "data" object is present; otherwise the result carries no
 * coupon. The code shown always returns an object, never null.
 */
package com.iqiyi.pay.coupon.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.CouponExchangeInfo;
import com.iqiyi.pay.coupon.models.VipCouponInfo;

import org.json.JSONObject;

public class CouponExchangeInfoParser extends PayBaseParser<CouponExchangeInfo>
{
    @Nullable
    @Override
    public CouponExchangeInfo parse(@NonNull JSONObject jsonObject)
    {
        CouponExchangeInfo couponExchangeInfo = new CouponExchangeInfo();
        couponExchangeInfo.setCode(readString(jsonObject, "code"));
        couponExchangeInfo.setMsg(readString(jsonObject, "msg"));
        JSONObject data = readObj(jsonObject, "data");
        if (data != null)
        {
            VipCouponInfo couponInfo = new VipCouponInfo(data);
            couponExchangeInfo.setVipCouponInfo(couponInfo);
        }

        return couponExchangeInfo;
    }
}
