/*
 * Maps an SMS verification reply onto WVerifySmsModel, copying code, msg and the raw JSON text,
 * and reading order status, password flag, order code, card id and contract flag from data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WVerifySmsParser extends PayBaseParser<WVerifySmsModel> {
    @Override
    public WVerifySmsModel parse(JSONObject jsonObject) {
        WVerifySmsModel model = new WVerifySmsModel();
        model.jsonData = jsonObject.toString();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObject = readObj(jsonObject, "data");
        // If readObj yields null for data, only the top-level fields are filled.
        if (null != dataObject) {
            model.orderStatus = readString(dataObject, "order_status");
            model.hasPwd = readString(dataObject, "has_pwd");
            model.orderCode = readString(dataObject, "order_code");
            model.cardId = readString(dataObject, "card_id");
            model.isContract = readString(dataObject, "is_contract");
        }
        return model;
    }
}
