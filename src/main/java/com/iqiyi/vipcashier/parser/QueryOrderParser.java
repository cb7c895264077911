/*
 * Reads an order-query reply into a QueryOrder, copying orderCode and status from data only when
 * the top-level code is A00000. Any other code, or a missing data object, returns an object with
 * default fields.
 */
package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.pad.QueryOrder;

import org.json.JSONObject;

public class QueryOrderParser extends PayBaseParser<QueryOrder> {
    @Override
    public QueryOrder parse(JSONObject json) {
        String returnCode = readString(json, "code", "");
        QueryOrder queryOrder = new QueryOrder();
        if ("A00000".equals(returnCode)) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                queryOrder.orderCode = data.optString("orderCode");
                queryOrder.status = data.optInt("status");
            }
        }
        return queryOrder;
    }
}
