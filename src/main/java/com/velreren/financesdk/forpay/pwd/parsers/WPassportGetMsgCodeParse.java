/*
 * Parses a response into a WPassportGetMsgCodeModel, with code and msg from the top level and
 * needcode from the nested data object.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WPassportGetMsgCodeModel;

import org.json.JSONObject;

public class WPassportGetMsgCodeParse extends PayBaseParser<WPassportGetMsgCodeModel> {

    @Override
    public WPassportGetMsgCodeModel parse(JSONObject jsonObject) {
        WPassportGetMsgCodeModel model = new WPassportGetMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // A "data" object must be present, and needcode is read from dataObj.
        JSONObject dataObj = readObj(jsonObject, "data");
        // When readObj finds no data object, needcode stays unset and the model still comes back
        // with code and msg.
        if (dataObj != null) {
            model.needcode = readString(dataObj, "needcode");
        }
        return model;
    }
}
