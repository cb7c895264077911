/*
 * Reads code, message and the virtual order number into a WGetVirtualOrderModel.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

/**
 * 获取虚拟订单号
 */
public class WGetVirtualOrderParser extends PayBaseParser<WGetVirtualOrderModel> {

    @Override
    public WGetVirtualOrderModel parse(JSONObject json) {
        WGetVirtualOrderModel model = new WGetVirtualOrderModel();
        model.code = readString(json, "code");
        model.message = readString(json, "message");

        // Unlike the other parsers here, orderCode is taken from the top level, not from a data
        // object.
        model.orderCode = readString(json, "orderCode");
        return model;
    }
}
