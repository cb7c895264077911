package com.iqiyi.pay.fun.parsers;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.beans.FunCheckOrderResult;

import org.json.JSONObject;

/**
 * The order check answer as the presenters' bean: read by FunCheckOrderResultParser, field by field.
 */
public class FunCheckOrderBeanParser extends PayBaseParser<FunCheckOrderResult> {

    @Override
    public FunCheckOrderResult parse(JSONObject jsonObject) {
        com.iqiyi.pay.fun.models.FunCheckOrderResult model = new FunCheckOrderResultParser().parse(jsonObject);
        if (model == null) {
            return null;
        }
        FunCheckOrderResult result = new FunCheckOrderResult();
        result.code = model.code;
        result.msg = model.msg;
        result.orderStatus = model.orderStatus;
        result.partnerOrderCode = model.partnerOrderCode;
        return result;
    }
}
