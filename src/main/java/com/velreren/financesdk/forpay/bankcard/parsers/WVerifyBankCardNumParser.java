/*
 * Turns a card-number check reply into a WVerifyBankCardNumModel. Top-level code and msg are read
 * first. Everything else comes from data, including bank and card type, holder details, protocol
 * links, discount and gift info, fee, and the CVV, expiry and ID display flags. An optional
 * protocol object is rebuilt into an FBankProtocolModel with a title and one item per entry that
 * readObj returns.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolItemModel;
import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVerifyBankCardNumParser extends PayBaseParser<WVerifyBankCardNumModel> {

    @Override
    public WVerifyBankCardNumModel parse(JSONObject jsonObj) {
        WVerifyBankCardNumModel model = new WVerifyBankCardNumModel();

        model.code = readString(jsonObj, "code");
        model.msg = readString(jsonObj, "msg");

        JSONObject dataObj = readObj(jsonObj, "data");

        // With no data object, the model keeps its defaults, for example fee 0 and protocol null.
        if (dataObj != null) {
            model.bank_code = readString(dataObj, "bank_code");
            model.bank_name = readString(dataObj, "bank_name");
            model.card_type = readString(dataObj, "card_type");
            model.card_type_string = readString(dataObj, "card_type_string");
            model.card_num_last = readString(dataObj, "card_num_last");
            model.id_card = readString(dataObj, "id_card");
            model.is_wallet_pwd_set = readString(dataObj, "is_wallet_pwd_set");
            model.order_code = readString(dataObj, "order_code");
            model.uid = readString(dataObj, "uid");
            model.user_name = readString(dataObj, "user_name");
            model.bank_protocol_url = readString(dataObj, "bank_protocol_url");
            model.bank_protocol_name = readString(dataObj, "bank_protocol_name");
            model.addition_protocol_url = readString(dataObj, "addition_protocol_url");
            model.addition_protocol_name = readString(dataObj, "addition_protocol_name");

            model.subject = readString(dataObj, "subject");
            model.off_price = readInt(dataObj, "off_price");
            // The boolean flags pass false as the fallback value.
            model.has_off = readBoolean(dataObj, "has_off", false);
            model.has_gift = readBoolean(dataObj, "has_gift", false);
            model.gift_msg = readString(dataObj, "gift_msg");

            model.telphoneNum = readString(dataObj, "mobile_phone");
            // fee is read as an int here, while the pay and SMS parsers keep it as a string.
            model.fee = readInt(dataObj, "fee");
            model.needCvv = readBoolean(dataObj, "needCvv", false);
            model.needExpireTime = readBoolean(dataObj,"needExpireTime", false);

            model.isShowIdCardNum = readBoolean(dataObj, "id_card_display", false);

            JSONObject protocolObj = readObj(dataObj, "protocol");

            if (null != protocolObj) {
                // A fresh protocol model is built only when the protocol object exists.
                model.protocol = new FBankProtocolModel();

                model.protocol.title = readString(protocolObj, "title");
                // Replaces the list with a new empty one, so a protocol with no usable entries
                // still yields an empty, non-null list.
                model.protocol.protocolList = new ArrayList<>();

                JSONArray docsArray = readArr(protocolObj, "protocolList");

                // A missing or empty array skips the loop and leaves the list empty.
                if (docsArray != null && docsArray.length() != 0) {

                    for (int i = 0; i < docsArray.length(); i++) {

                        // Entries for which readObj returns null are skipped. For example, three
                        // entries with one null give two items.
                        JSONObject proObj = readObj(docsArray, i);

                        if (proObj != null) {

                            FBankProtocolItemModel item = new FBankProtocolItemModel();
                            // name and url are copied per entry in array order.
                            item.name = readString(proObj, "name");
                            item.url = readString(proObj, "url");
                            model.protocol.protocolList.add(item);
                        }
                    }
                }
            }

        }

        return model;
    }

}
