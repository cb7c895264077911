/*
 * Builds a GiftInfo from a redemption response. Code and msg are always read from the top level.
 * Gift fields are filled only when the code is "A00000" and a "data" object exists; otherwise they
 * keep Java defaults.
 */
package com.iqiyi.pay.coupon.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.GiftInfo;

import org.json.JSONObject;

public class GiftInfoParser extends PayBaseParser<GiftInfo>
{
	@Nullable
	@Override
	public GiftInfo parse(JSONObject jsonObject)
	{
		// A null response gives null instead of an empty GiftInfo.
		if (jsonObject ==null)
			return null;
		GiftInfo modelInfo = new GiftInfo();
		modelInfo.code = readString(jsonObject , "code");
		modelInfo.msg = readString(jsonObject, "msg");

		JSONObject data = readObj(jsonObject, "data");
		// A failed code or missing data still returns the code and msg, so callers can show the
		// message.
		if (data == null || !"A00000".equals(modelInfo.code))
			return modelInfo;

		// Gift fields are read from the "data" object; note the key "gifttype"
		// is lowercase.
		modelInfo.giftId = readInt(data, "giftId");
		modelInfo.level = readString(data, "level");
		modelInfo.giftname = readString(data, "giftname");
		modelInfo.giftInfo = readString(data, "giftInfo");
		modelInfo.giftType = readString(data, "gifttype");
		modelInfo.giftNum = readInt(data, "giftNum");
		modelInfo.ruleId = readString(data, "ruleId");
		
		return modelInfo;
	}
}
