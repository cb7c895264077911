/*
 * Turns the create-order JSON into a FunGetOrderResult, taking code and msg from the top level.
 */
package com.iqiyi.pay.fun.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.models.FunGetOrderResult;

import org.json.JSONObject;

public class FunGetOrderResultParser extends PayBaseParser<FunGetOrderResult> {
    @Nullable
    @Override
    public FunGetOrderResult parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FunGetOrderResult result = new FunGetOrderResult();
        result.code = readString(jsonObject, "code");
        result.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            // The order number comes from the snake_case key partner_order_no; without a data
            // object the field stays null.
            result.partnerOrderNo = readString(data, "partner_order_no");
        }
        return result;
    }
}
