/*
 * Maps a flat response to ShortExchangeData, returning null for a null input; code and httpStatus
 * fall back to -1 when missing or not numeric, and msg and msgCode to empty strings.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.ShortExchangeData;

import org.json.JSONObject;

public class ShortExchangeDataParser extends PayBaseParser<ShortExchangeData> {
    @Override
    public ShortExchangeData parse(JSONObject obj) {
        if (obj==null) {
            return null;
        }
        ShortExchangeData shortExchangeData = new ShortExchangeData();
        shortExchangeData.code = obj.optInt("code", -1);
        shortExchangeData.httpStatus = obj.optInt("httpStatus", -1);
        shortExchangeData.msg = obj.optString("msg");
        shortExchangeData.msgCode = obj.optString("msgCode");
        return shortExchangeData;
    }
}
