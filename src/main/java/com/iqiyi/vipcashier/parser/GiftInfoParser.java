package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.GiftInfo;

import org.json.JSONObject;

public class GiftInfoParser extends PayBaseParser<GiftInfo> {
    @Override
    public GiftInfo parse(JSONObject jsonObject) {
        // Null input gives null. Any other input always yields a GiftInfo with code and msg read.
        if (jsonObject == null) {
            return null;
        }

        GiftInfo response = new GiftInfo();

        response.code = readString(jsonObject, "code");
        response.msg = readString(jsonObject, "msg");

        JSONObject dataObj = readObj(jsonObject, "data");

        // Gift fields are filled only for code "A00000" with a data object present. Any other
        // response leaves them at their defaults.
        if (dataObj != null && "A00000".equals(response.code)) {
            response.giftId = readInt(jsonObject, "giftId");
            response.level = readString(jsonObject, "level");
            response.giftname = readString(jsonObject, "giftname");
            response.giftInfo = readString(jsonObject, "giftInfo");
            response.giftType = readString(jsonObject, "gifttype");
            response.giftNum = readInt(jsonObject, "giftNum");
            response.ruleId = readString(jsonObject, "ruleId");
        }

        return response;
    }
}
