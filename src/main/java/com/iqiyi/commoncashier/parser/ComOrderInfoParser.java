/*
 * Reads the top-level code and, when present, data.status into a ComOrderInfo; a missing data
 * object leaves status unset and the model is still returned.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.ComOrderInfo;

import org.json.JSONObject;

public class ComOrderInfoParser extends PayBaseParser<ComOrderInfo> {
    @Override
    public ComOrderInfo parse(JSONObject jsonObject) {
        ComOrderInfo comOrderInfo = new ComOrderInfo();
        comOrderInfo.code = jsonObject.optString("code");
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            comOrderInfo.status = dataObj.optString("status");
        }
        return comOrderInfo;
    }
}
