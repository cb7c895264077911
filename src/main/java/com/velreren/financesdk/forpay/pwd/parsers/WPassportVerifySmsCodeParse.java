/*
 * Reads code and msg from the top level of a response, and token from its data object, into a
 * WPassportVerifySmsCodeModel.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WPassportVerifySmsCodeModel;

import org.json.JSONObject;

public class WPassportVerifySmsCodeParse extends PayBaseParser<WPassportVerifySmsCodeModel> {

    @Override
    public WPassportVerifySmsCodeModel parse(JSONObject jsonObject) {
        WPassportVerifySmsCodeModel model = new WPassportVerifySmsCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        // If data is absent, token stays unset and callers get only code and msg.
        if (dataObj != null) {
            model.token = readString(dataObj, "token");
        }
        return model;
    }


}
