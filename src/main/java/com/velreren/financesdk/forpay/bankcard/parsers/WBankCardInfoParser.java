/*
 * Builds a WBankCardInfoModel from a card lookup reply: code and msg come from the top level, then
 * bank name, icon and code come from data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WBankCardInfoParser extends PayBaseParser<WBankCardInfoModel> {
    @Override
    public WBankCardInfoModel parse(JSONObject jsonObject) {

        WBankCardInfoModel model = new WBankCardInfoModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");

        JSONObject dataObj = readObj(jsonObject, "data");

        // The bank fields are left untouched when data is absent.
        if (null != dataObj) {

            model.bankName = readString(dataObj, "bank_name");
            // The JSON key icon_link feeds bankIconUrl.
            model.bankIconUrl = readString(dataObj, "icon_link");
            model.bankCode = readString(dataObj, "bank_code");

        }

        return model;
    }
}
