/*
 * Builds a WVerifyBankCardModel with code and msg from the top level, and the display and editable
 * flags, real_name, cert_num and card list from the data object. Each card entry becomes a
 * WBankCardModel through its parasCard method.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;

import org.json.JSONArray;
import org.json.JSONObject;

import logging4.Logger2;

public class WVerifyBankCardParser extends PayBaseParser<WVerifyBankCardModel> {
    @Override
    public WVerifyBankCardModel parse(JSONObject json) {
        WVerifyBankCardModel model = new WVerifyBankCardModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject obj = readObj(json, "data");
        if (obj != null) {
            // These use the two-argument readBoolean, so an absent key yields whatever value
            // PayBaseParser chooses.
            model.card_num_display = readBoolean(obj, "card_num_display");
            model.cert_num_editable = readBoolean(obj, "cert_num_editable");
            model.real_name_display = readBoolean(obj, "real_name_display");
            model.card_cvv2_display = readBoolean(obj, "card_cvv2_display");
            model.card_validity_display = readBoolean(obj, "card_validity_display");
            model.cert_num_display = readBoolean(obj, "cert_num_display");
            model.real_name_editable = readBoolean(obj, "real_name_editable");
            model.real_name = readString(obj, "real_name");
            model.cert_num = readString(obj, "cert_num");
            JSONArray array = readArr(obj, "card_list");
            if (array != null) {
                // Any exception while reading an element is logged and ends the loop, so cards
                // keeps the entries added before the failure; e.g. if element 2 of 4 fails, cards
                // holds elements 0 and 1.
                try {
                    // An empty or missing card_list leaves cards as the initial empty list.
                    if (array.length() != 0) {
                        model.cards.clear();
                        for (int i = 0; i < array.length(); i++) {
                            WBankCardModel wBankCardModel = new WBankCardModel();
                            wBankCardModel.parasCard(array.getJSONObject(i));
                            model.cards.add(wBankCardModel);
                        }
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
        return model;
    }
}
