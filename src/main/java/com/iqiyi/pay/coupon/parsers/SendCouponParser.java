/*
 * Pulls fee, end_time and product out of the "giftInfo" string in a response's "data" object. That
 * string is read as brace-wrapped, comma-separated key=value pairs. The parser returns null when
 * the code is not "A00000", when data is missing or when the text is empty.
 */
package com.iqiyi.pay.coupon.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.SendCoupon;

import org.json.JSONObject;

public class SendCouponParser extends PayBaseParser<SendCoupon>
{
	@Nullable
	@Override
	public SendCoupon parse(@NonNull JSONObject jsonObject)
	{
		SendCoupon coupon = new SendCoupon();

		if(!"A00000".equals(readString(jsonObject, "code")))
			return null;

		JSONObject data = readObj(jsonObject, "data");
		if(data == null)
			return null;

		String giftInfo = readString(data, "giftInfo");
		// One brace is stripped from each end: "{fee=5, product=vip}" becomes "fee=5,
		// product=vip".
		if(giftInfo.startsWith("{") && giftInfo.length() > 1)
			giftInfo = giftInfo.substring(1);
		if (giftInfo.endsWith("}") && giftInfo.length() > 1)
			giftInfo = giftInfo.substring(0 , giftInfo.length() - 1);
		if(CommonUtils.isEmpty(giftInfo))
			return null;

		String[] arr = giftInfo.split(",");
		if (arr == null || arr.length <= 0)
			return null;
		for(String temp : arr)
		{
			String[] tempArr = temp.split("=");
			// Parts without exactly one "=" are skipped, and so is "fee=", because split drops the
			// trailing empty value.
			if(tempArr == null || tempArr.length != 2)
				continue;
			if(tempArr[0]!=null)
				tempArr[0] = tempArr[0].trim();
			if(tempArr[1] != null)
				tempArr[1] = tempArr[1].trim();
			// Keys are trimmed first, so " product" still matches. Unknown keys are ignored, and a
			// repeated key keeps its last value.
			if(!CommonUtils.isEmpty(tempArr[0]) && tempArr[0].equals("end_time"))
			{
				coupon.end_time = tempArr[1];
			}
			if(!CommonUtils.isEmpty(tempArr[0]) && tempArr[0].equals("fee"))
			{
				coupon.fee = tempArr[1];
			}
			if(!CommonUtils.isEmpty(tempArr[0]) && tempArr[0].equals("product"))
			{
				coupon.product = tempArr[1];
			}
		}

		return coupon;
	}
}
