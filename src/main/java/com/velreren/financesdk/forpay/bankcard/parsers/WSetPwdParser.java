/*
 * Parses the set-password reply into a WSetPwdModel. It keeps the raw JSON text in result, plus
 * code, msg, and the order code, order status and has_pwd flag from data.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class WSetPwdParser extends PayBaseParser<WSetPwdModel> {

    @Override
    public WSetPwdModel parse(JSONObject jsonObj) {
        WSetPwdModel model = new WSetPwdModel();

        model.result = jsonObj.toString();

        model.code = readString(jsonObj, "code");
        model.msg = readString(jsonObj, "msg");

        JSONObject dataObj = readObj(jsonObj, "data");

        if (dataObj != null) {
            model.order_code = readString(dataObj, "order_code");
            model.order_status = readString(dataObj, "order_status");
            // has_pwd is kept as a string rather than converted to a boolean.
            model.has_pwd = readString(dataObj, "has_pwd");
        }

        return model;
    }

}
