/*
 * Builds a WGetMsgCodeModel with code and msg from the top level and sms_key from the nested data
 * object.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WGetMsgCodeModel;

import org.json.JSONObject;

public class WGetMsgCodeParser extends PayBaseParser<WGetMsgCodeModel> {
    @Override
    public WGetMsgCodeModel parse(JSONObject json) {
        WGetMsgCodeModel model = new WGetMsgCodeModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject obj = readObj(json, "data");
        // When data is absent, sms_key stays at its empty-string default.
        if (obj != null) {
            model.sms_key = readString(obj, "sms_key");
        }
        return model;
    }
}
