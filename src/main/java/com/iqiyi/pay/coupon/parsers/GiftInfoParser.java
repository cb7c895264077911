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
		if (jsonObject ==null)
			return null;
		GiftInfo modelInfo = new GiftInfo();
		modelInfo.code = readString(jsonObject , "code");
		modelInfo.msg = readString(jsonObject, "msg");

		JSONObject data = readObj(jsonObject, "data");
		// On any code other than "A00000" or missing data, only code and msg are filled and the
		// gift fields keep their defaults.
		if (data == null || !"A00000".equals(modelInfo.code))
			return modelInfo;

		// Gift fields are read from the top-level object, not from "data"; note the key "gifttype"
		// is lowercase.
		modelInfo.giftId = readInt(jsonObject, "giftId");
		modelInfo.level = readString(jsonObject, "level");
		modelInfo.giftname = readString(jsonObject, "giftname");
		modelInfo.giftInfo = readString(jsonObject, "giftInfo");
		modelInfo.giftType = readString(jsonObject, "gifttype");
		modelInfo.giftNum = readInt(jsonObject, "giftNum");
		modelInfo.ruleId = readString(jsonObject, "ruleId");
		
		return modelInfo;
	}
}
