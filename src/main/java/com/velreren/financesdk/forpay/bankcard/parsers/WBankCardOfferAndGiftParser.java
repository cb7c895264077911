/*
 * Parses a card offer and gift reply into a WBankCardOfferAndGiftModel. Status comes from the top
 * level; discount, gift, phone-binding, notice-display and user fields come from data, plus a list
 * of notice lines built from the docs array.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WBankCardOfferAndGiftParser extends PayBaseParser<WBankCardOfferAndGiftModel> {
    @Override
    public WBankCardOfferAndGiftModel parse(JSONObject jsonObject) {

        WBankCardOfferAndGiftModel model = new WBankCardOfferAndGiftModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");

        JSONObject dataObj = readObj(jsonObject, "data");

        if (null != dataObj) {

            model.off_price = readInt(dataObj, "off_price");
            // The third argument passes false as the fallback for each boolean flag.
            model.has_off = readBoolean(dataObj, "has_off", false);
            model.has_gift = readBoolean(dataObj, "has_gift", false);
            model.gift_msg = readString(dataObj, "gift_msg");
            // The bindMobile key maps to hasBindTel, and display maps to isShowPromotionNotice.
            model.hasBindTel = readBoolean(dataObj, "bindMobile", false);
            model.isShowPromotionNotice = readBoolean(dataObj, "display", false);
            model.userName = readString(dataObj, "userName");
            model.accessToken = readString(dataObj, "accessToken");

            JSONArray docsArray = readArr(dataObj, "docs");

            // noticeList stays null when docs is absent, and becomes an empty list when docs is an
            // empty array.
            if (docsArray != null) {

                model.noticeList = new ArrayList<>();
                for (int i = 0; i < docsArray.length(); i++) {

                    // optString turns each element into text, so non-string entries are kept as
                    // their string form.
                    model.noticeList.add(docsArray.optString(i));

                }
            }

        }

        return model;
    }
}
