/*
 * Hands the whole response object unchanged to the GetOrderResult constructor, which does all the
 * parsing.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.GetOrderResult;

import org.json.JSONObject;

public class GetOrderResultParser extends PayBaseParser<GetOrderResult> {
    @Override
    public GetOrderResult parse(JSONObject json) {
        return new GetOrderResult(json);
    }
}
