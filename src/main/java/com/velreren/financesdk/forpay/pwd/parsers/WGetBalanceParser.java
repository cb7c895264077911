/*
 * Builds a WGetBalanceModel with the status code and message read from the top level and the
 * account fields read from the nested data object.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WGetBalanceModel;

import org.json.JSONObject;

public class WGetBalanceParser extends PayBaseParser<WGetBalanceModel> {
    @Override
    public WGetBalanceModel parse(JSONObject json) {
        WGetBalanceModel model = new WGetBalanceModel();
        model.code = readString(json, "code");
        // The message comes from "message" first, and "msg" fills it only when that reads empty,
        // so a response carrying both keeps "message".
        model.msg = readString(json, "message");
        if (TextUtils.isEmpty(model.msg)) {
            model.msg = readString(json, "msg");
        }
        JSONObject obj = readObj(json, "data");
        // Without a data object the model keeps its defaults, e.g. balance 0 and password_set
        // false.
        if (obj != null) {
            model.phone = readString(obj, "phone");
            model.cardId = readString(obj, "cardId");
            model.real_name = readString(obj, "real_name");
            model.real_info = readString(obj, "real_info");
            // These three booleans pass false as an explicit default for an absent key.
            model.password_set = readBoolean(obj, "password_set", false);
            model.balance = readInt(obj, "balance");
            model.is_withdraw = readBoolean(obj, "is_withdraw", false);
            model.is_debit_card = readBoolean(obj, "is_debit_card", false);
            model.balanceDetailUrl = readString(obj, "balanceDetailUrl");
        }
        return model;
    }
}
