/*
 * Turns a JSON pay-result reply into a PayResultData, taking code, message (falling back to msg
 * when message is empty) and the order code from data.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.pay.PayResultData;

import org.json.JSONObject;

public class PayResultDataParser extends PayBaseParser<PayResultData> {
    @Override
    public PayResultData parse(JSONObject ori_json) {
        PayResultData resultData = new PayResultData();
        JSONObject json;
        // A wrapped reply keeps its body under response.result; otherwise the whole object is the
        // body. A missing body leaves every field at its default.
        if (ori_json.has("response")) {
            JSONObject response = ori_json.optJSONObject("response");
            json = response.optJSONObject("result");
        } else {
            json = ori_json;
        }
        if (json != null) {
            resultData.code = json.optString("code");
            resultData.message = json.optString("message");
            if (BaseCoreUtil.isEmpty(resultData.message)) {
                resultData.message = json.optString("msg");
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                resultData.orderCode = data.optString("orderCode");
            }
        }
        return resultData;
    }
}
