/*
 * Reads data.period as a long and data.showCnt as an int into a ShortRetainPeriod; either key
 * missing from a present data object becomes 0.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.ShortRetainPeriod;

import org.json.JSONObject;

public class ShortRetainPeriodParser extends PayBaseParser<ShortRetainPeriod> {
    @Override
    public ShortRetainPeriod parse(JSONObject json) {
        ShortRetainPeriod data = new ShortRetainPeriod();
        // When "data" is absent, an empty model is returned.
        JSONObject dataObj = readObj(json, "data");
        if (dataObj != null) {
            data.period = dataObj.optLong("period");
            data.showCnt = dataObj.optInt("showCnt");
        }
        return data;
    }
}
