/*
 * Builds a WVerifyPwdModel from a response, taking code and message from the top level and uid and
 * wallet_pwd_token from the nested data object.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyPwdModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WVerifyPwdParser extends PayBaseParser<WVerifyPwdModel> {

    @Override
    public WVerifyPwdModel parse(JSONObject object) {
        WVerifyPwdModel model = new WVerifyPwdModel();
        model.code = readString(object, "code");
        model.message = readString(object, "message");
        object = readObj(object, "data");
        // Without a data object, uid and wallet_pwd_token stay unset, but the model is still
        // returned.
        if (object != null) {
            model.uid = readString(object, "uid");
            model.wallet_pwd_token = readString(object, "wallet_pwd_token");
        }
        return model;
    }
}
