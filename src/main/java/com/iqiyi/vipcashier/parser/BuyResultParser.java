/*
 * Turns a purchase response into a BuyResult. Code and message are always read and default to
 * empty. Product name, real fee and deadline are filled only when both data and data.orderInfo are
 * JSON objects.
 */
package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.vipcashier.model.BuyResult;

import org.json.JSONObject;

public class BuyResultParser extends PayBaseParser<BuyResult> {
    @Override
    public BuyResult parse(JSONObject jsonObject) {
        BuyResult item = new BuyResult();
        item.code = jsonObject.optString("code", "");
        item.message = jsonObject.optString("message", "");
        JSONObject dataJSON = jsonObject.optJSONObject("data");
        if (dataJSON != null) {
            JSONObject orderInfoJSON = dataJSON.optJSONObject("orderInfo");
            if (orderInfoJSON != null) {
                item.productName = orderInfoJSON.optString("productName");
                // optInt leaves realFee at 0 when the key is missing or not numeric.
                item.realFee = orderInfoJSON.optInt("realFee");
                item.deadline = orderInfoJSON.optString("deadline");
            }
        }
        return item;
    }
}
