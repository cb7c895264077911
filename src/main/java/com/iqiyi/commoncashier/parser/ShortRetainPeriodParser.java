package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.ShortRetainPeriod;

import org.json.JSONObject;

public class ShortRetainPeriodParser extends PayBaseParser<ShortRetainPeriod> {
    @Override
    public ShortRetainPeriod parse(JSONObject json) {
        ShortRetainPeriod data = new ShortRetainPeriod();
        // dataObj is dereferenced without a null check, so this parser expects "data" to be
        // present.
        JSONObject dataObj = readObj(json, "data");
        // A missing "period" or "showCnt" inside "data" comes back as 0.
        data.period = dataObj.optLong("period");
        data.showCnt = dataObj.optInt("showCnt");
        return data;
    }
}
