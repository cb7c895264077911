/*
 * Turns a JSON response into a WGetSmsCodeModel, reading code and msg from the top level and uid
 * and sms_key from the nested data object.
 */
package com.velreren.financesdk.forpay.common.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.common.models.WGetSmsCodeModel;

import org.json.JSONObject;

public class WGetSmsCodeParser extends PayBaseParser<WGetSmsCodeModel> {

    @Override
    public WGetSmsCodeModel parse(JSONObject obj) {
        WGetSmsCodeModel wtfmodel = new WGetSmsCodeModel();
        wtfmodel.code = readString(obj, "code");
        wtfmodel.msg = readString(obj, "msg");
        JSONObject uObject = readObj(obj, "data");
        // When data is absent, uid and sms_key keep the model's own defaults, and the model is
        // still returned with code and msg.
        if (uObject != null) {
            wtfmodel.uid = readString(uObject, "uid");
            wtfmodel.sms_key = readString(uObject, "sms_key");
        }
        return wtfmodel;

    }
}
