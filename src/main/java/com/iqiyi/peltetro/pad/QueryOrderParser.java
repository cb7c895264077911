/*
 * Builds a QueryOrder from a JSON response and fills its fields only when code is A00000 and a
 * data object is present.
 */
package com.iqiyi.peltetro.pad;

import com.iqiyi.basepay.parser.PayBaseParser;

import org.json.JSONObject;

public class QueryOrderParser extends PayBaseParser<QueryOrder> {

    @Override
    public QueryOrder parse(JSONObject object) {
        QueryOrder orderInfo = new QueryOrder();

        String code = readString(object, "code", "");
        // Any other code, or no code, still returns a QueryOrder rather than null, with orderCode
        // and status left at their defaults.
        if (!"A00000".equals(code)) {
            return orderInfo;
        }

        JSONObject dataObj = object.optJSONObject("data");
        if (dataObj != null) {
            orderInfo.orderCode = dataObj.optString("orderCode");
            orderInfo.status = dataObj.optInt("status");
        }
        return orderInfo;
    }

}
