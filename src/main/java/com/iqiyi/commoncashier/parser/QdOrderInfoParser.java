/*
 * Decides whether an order query should be repeated: needRetry is true when the outer code is not
 * A00000 or data is missing, and otherwise only when data.code is 200 or 401, in which case status
 * and fee are also read from data.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.QdOrderInfo;

import org.json.JSONObject;

public class QdOrderInfoParser extends PayBaseParser<QdOrderInfo> {
    @Override
    public QdOrderInfo parse(JSONObject jsonObject) {
        QdOrderInfo qdOrderInfo = new QdOrderInfo();
        qdOrderInfo.code = jsonObject.optString("code");
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if ("A00000".equals(qdOrderInfo.code) && dataObj != null) {
            String nextCode = dataObj.optString("code");
            qdOrderInfo.needRetry = "200".equals(nextCode) || "401".equals(nextCode);
            qdOrderInfo.status = dataObj.optString("status");
            qdOrderInfo.fee = dataObj.optString("fee");
        } else {
            qdOrderInfo.needRetry = true;
        }
        return qdOrderInfo;
    }
}
