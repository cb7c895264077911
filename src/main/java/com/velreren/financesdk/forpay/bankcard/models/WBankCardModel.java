/*
 * Models one bank card and fills itself from JSON in two ways: parasCard reads a server card
 * object with snake_case keys, and parseExtraCard reads a JSON string whose flag keys match the
 * camelCase field names. Both methods log and swallow failures, so fields assigned before a
 * failure keep their new values and later ones keep their old values. isSelected is not read by
 * either parser; setSelected sets it.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import logging4.Logger2;

public class WBankCardModel extends PayBaseModel {
    public String bank_code = "";
    public String bank_name = "";
    public String card_id = "";
    public String card_num_last = "";
    public String card_type = "";// 银行卡借贷，信用卡
    public String pay_type = "";

    public String bank_icon = "";
    public boolean isSelected = false;
    public boolean secondCheckIdentity;
     public boolean cardValidityDisplay;//是否展示有效期
    public boolean cardCvv2Display; //是否展示cvv2验证码

    /**
     * Does nothing on a null object. Any exception from the read helpers is logged, which leaves
     * the card partly filled.
     */
    public void parasCard(JSONObject cardObj) {
        if (cardObj != null) {
            try {
                bank_code = readString(cardObj, "bank_code");
                bank_name = readString(cardObj, "bank_name");
                // Prefers the cardId key and falls back to card_id only when cardId reads as null
                // or empty.
                card_id = readString(cardObj, "cardId");
                if (TextUtils.isEmpty(card_id)) {
                    card_id = readString(cardObj, "card_id");
                }

                card_num_last = readString(cardObj, "card_num_last");

                card_type = readString(cardObj, "card_type");
                pay_type = readString(cardObj, "pay_type");
                bank_icon = readString(cardObj, "bank_icon");
                // The JSON key here is second_checkIdentity, which mixes an underscore with
                // camelCase.
                secondCheckIdentity = readBoolean(cardObj, "second_checkIdentity");
                cardValidityDisplay = readBoolean(cardObj, "card_validity_display");
                cardCvv2Display = readBoolean(cardObj, "card_cvv2_display");
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Uses the strict getString and getBoolean calls, so a malformed string or any missing key
     * throws JSONException, which is logged. Unlike parasCard it reads neither pay_type nor
     * bank_icon, and it takes card_id without a cardId fallback.
     */
    public void parseExtraCard(String cardJson) {
        try {
            JSONObject cardObj = new JSONObject(cardJson);
            card_id = cardObj.getString("card_id");
            bank_name = cardObj.getString("bank_name");
            bank_code = cardObj.getString("bank_code");

            card_num_last = cardObj.getString("card_num_last");

            card_type = cardObj.getString("card_type");
            secondCheckIdentity = cardObj.getBoolean("secondCheckIdentity");
            cardValidityDisplay = cardObj.getBoolean("cardValidityDisplay");
            cardCvv2Display = cardObj.getBoolean("cardCvv2Display");
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
