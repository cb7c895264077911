/*
 * Turns the bound-card list reply into a WBankCardListModel. Top-level code and message are read
 * first; uid, the credit link, the card array and the optional card_spread_info ad block come from
 * data. Each element of cards is parsed by WBankCardModel.parasCard, then added to cards and to
 * either creditCards or debitCards depending on its card_type.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import com.velreren.financesdk.forpay.bankcard.models.WBankCreditCardAdModel;
import logging4.Logger2;

public class WBankCardListParser extends PayBaseParser<WBankCardListModel> {

    @Override
    public WBankCardListModel parse(JSONObject jsonObj) {

        WBankCardListModel model = new WBankCardListModel();

        model.code = readString(jsonObj, "code");
        model.message = readString(jsonObj, "message");

        JSONObject dataObj = readObj(jsonObj, "data");
        // Starts as an empty array, so a missing data object leads straight to the early return
        // below.
        JSONArray cardArr = new JSONArray();
        if (dataObj != null) {
            model.uid = readString(dataObj, "uid");
            model.credit_link_url = readString(dataObj, "credit_link_url");

            cardArr = readArr(dataObj, "cards");
            model.cards.clear();

            JSONObject cardSpreadObject = readObj(dataObj, "card_spread_info");
            if (cardSpreadObject != null) {
                // The ad model is created only when card_spread_info is present; otherwise the
                // field stays null.
                model.card_spread_info = new WBankCreditCardAdModel();
                model.card_spread_info.setTitle(readString(cardSpreadObject, "title"));
                model.card_spread_info.setLink_url(readString(cardSpreadObject, "link_url"));
                model.card_spread_info.setDesc(readString(cardSpreadObject, "desc"));
                model.card_spread_info.setIcon_url(readString(cardSpreadObject, "icon_url"));
                model.card_spread_info.setButton_desc(readString(cardSpreadObject, "button_desc"));
                model.card_spread_info.setBg_url(readString(cardSpreadObject, "bg_url"));
            }
        }

        // Any exception while walking the array is logged, and the model is returned with the
        // cards parsed so far.
        try {
            // A null or empty array returns the model with all three card lists empty.
            if (cardArr == null || cardArr.length() == 0) {
                return model;
            }
            model.cards.clear();
            model.creditCards.clear();
            model.debitCards.clear();

            for (int i = 0; i < cardArr.length(); i++) {
                WBankCardModel card = new WBankCardModel();
                card.parasCard(cardArr.getJSONObject(i));

                // 按 card_type 区分信用卡和储蓄卡
                if (card.card_type.equals("信用卡")) {
                    // Only the exact text 信用卡 counts as credit, and any other value goes to
                    // debitCards. For example, card_type "储蓄卡" lands in debitCards and in cards.
                    model.creditCards.add(card);
                } else {
                    model.debitCards.add(card);
                }

                // cards keeps the array order and holds the same objects as the split lists, so a
                // change to a card through one list is seen through the others.
                model.cards.add(card);

            }

        } catch (Exception e) {
            Logger2.logException(e);
        }

        return model;
    }
}
