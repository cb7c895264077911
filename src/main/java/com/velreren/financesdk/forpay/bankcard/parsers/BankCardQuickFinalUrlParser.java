/*
 * Turns the final quick-binding reply into a BankCardQuickFinalUrlModel: code and message come
 * from the top level, and redirectUrl and requestId come from the nested data object.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickFinalUrlModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class BankCardQuickFinalUrlParser extends PayBaseParser<BankCardQuickFinalUrlModel> {

    @Override
    public BankCardQuickFinalUrlModel parse(JSONObject json) {
        BankCardQuickFinalUrlModel model = new BankCardQuickFinalUrlModel();

        model.code = readString(json, "code");
        model.message = readString(json, "message");

        JSONObject dataObj = readObj(json, "data");

        // Without a data object, both fields keep their empty defaults.
        if (dataObj != null) {
            model.redirectUrl = readString(dataObj, "redirectUrl");
            model.requestId = readString(dataObj, "requestId");
        }

        return model;
    }
}
