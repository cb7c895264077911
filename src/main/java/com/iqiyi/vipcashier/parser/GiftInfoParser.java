/*
 * Turns a JSON response into a GiftInfo, always copying code and msg and filling the gift fields
 * only under one result code.
 */
package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.coupon.models.GiftInfo;

import org.json.JSONObject;

public class GiftInfoParser extends PayBaseParser<GiftInfo> {
    @Override
    public GiftInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        GiftInfo response = new GiftInfo();

        response.code = readString(jsonObject, "code");
        response.msg = readString(jsonObject, "msg");

        JSONObject dataObj = readObj(jsonObject, "data");

        // With any other code, or no data object, the gift fields keep GiftInfo's defaults, yet a
        // non-null object is still returned; only a null input yields null.
        if (dataObj != null && "A00000".equals(response.code)) {
            response.giftId = readInt(dataObj, "giftId");
            response.level = readString(dataObj, "level");
            response.giftname = readString(dataObj, "giftname");
            response.giftInfo = readString(dataObj, "giftInfo");
            // The JSON key here is lowercase gifttype, unlike the field it fills.
            response.giftType = readString(dataObj, "gifttype");
            response.giftNum = readInt(dataObj, "giftNum");
            response.ruleId = readString(dataObj, "ruleId");
        }

        return response;
    }
}
