/*
 * Turns the JSON reply of an SMS-code check into a WVerifySmsCodeModel: the top-level code and
 * msg, the full reply text, and the order, fee and card fields found under data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WVerifySmsCodeParser extends PayBaseParser<WVerifySmsCodeModel> {
    @Override
    public WVerifySmsCodeModel parse(JSONObject jsonObject) {
        WVerifySmsCodeModel wVerifySmsCodeModel = new WVerifySmsCodeModel();
        // Keeps the whole reply as text, so callers can read keys this parser does not map.
        wVerifySmsCodeModel.result = jsonObject.toString();
        wVerifySmsCodeModel.code = readString(jsonObject, "code");
        wVerifySmsCodeModel.msg = readString(jsonObject, "msg");

        JSONObject jsonObjectData = readObj(jsonObject, "data");
        // When readObj yields null for data, the order fields keep the model's initial values.
        if (jsonObjectData != null) {
            wVerifySmsCodeModel.has_pwd = readString(jsonObjectData, "has_pwd");
            wVerifySmsCodeModel.order_code = readString(jsonObjectData, "order_code");
            wVerifySmsCodeModel.order_status = readString(jsonObjectData, "order_status");
            wVerifySmsCodeModel.fee = readInt(jsonObjectData, "fee");
            wVerifySmsCodeModel.card_id = readString(jsonObjectData, "card_id");
        }

        return wVerifySmsCodeModel;
    }
}
