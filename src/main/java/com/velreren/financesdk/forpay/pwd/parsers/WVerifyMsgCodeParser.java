/*
 * Builds a WVerifyMsgCodeModel with code and msg from the top level and phone_token from the
 * nested data object.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;

import org.json.JSONObject;

public class WVerifyMsgCodeParser extends PayBaseParser<WVerifyMsgCodeModel> {
    @Override
    public WVerifyMsgCodeModel parse(JSONObject json) {
        WVerifyMsgCodeModel model = new WVerifyMsgCodeModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject obj = readObj(json, "data");
        // When data is absent, phone_token keeps its empty-string default.
        if (obj != null) {
            model.phone_token = readString(obj, "phone_token");
        }
        return model;
    }
}
