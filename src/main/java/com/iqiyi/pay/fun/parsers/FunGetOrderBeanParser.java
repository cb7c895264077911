package com.iqiyi.pay.fun.parsers;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.beans.FunGetOrderResult;

import org.json.JSONObject;

/**
 * The order submit answer as the presenters' bean: read by FunGetOrderResultParser, field by field.
 */
public class FunGetOrderBeanParser extends PayBaseParser<FunGetOrderResult> {

    @Override
    public FunGetOrderResult parse(JSONObject jsonObject) {
        com.iqiyi.pay.fun.models.FunGetOrderResult model = new FunGetOrderResultParser().parse(jsonObject);
        if (model == null) {
            return null;
        }
        FunGetOrderResult result = new FunGetOrderResult();
        result.code = model.code;
        result.msg = model.msg;
        result.partnerOrderNo = model.partnerOrderNo;
        return result;
    }
}
