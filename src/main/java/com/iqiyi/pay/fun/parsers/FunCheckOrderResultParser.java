/*
 * Turns the order check JSON into a FunCheckOrderResult, reading code and msg from the top level
 * and orderStatus and partnerOrderCode from the data object.
 */
package com.iqiyi.pay.fun.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.models.FunCheckOrderResult;

import org.json.JSONObject;

public class FunCheckOrderResultParser extends PayBaseParser<FunCheckOrderResult> {

    private static final String TAG = "FunCheckOrderResultParser";
    @Nullable
    @Override
    public FunCheckOrderResult parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FunCheckOrderResult result = new FunCheckOrderResult();
        result.code = readString(jsonObject, "code");
        result.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        // Null input gives null; without a data object orderStatus stays 0, which is not
        // STATUS_SUCCESS.
        if (data != null) {
            result.orderStatus = readInt(data, "orderStatus");
            result.partnerOrderCode = readString(data, "partnerOrderCode");
        }
        return result;
    }
}
