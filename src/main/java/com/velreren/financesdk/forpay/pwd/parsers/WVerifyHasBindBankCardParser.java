/*
 * Produces the WVerifyHasBindBankCardModel whose code, hasCards and hasPwd
 * WPayPwdControllerActivity reads, taking code and msg from the top level and both flags from
 * data.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WVerifyHasBindBankCardModel;

import org.json.JSONObject;

public class WVerifyHasBindBankCardParser extends PayBaseParser<WVerifyHasBindBankCardModel> {
    @Override
    public WVerifyHasBindBankCardModel parse(JSONObject json) {
        WVerifyHasBindBankCardModel model = new WVerifyHasBindBankCardModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject obj = readObj(json, "data");
        // Without data both flags stay false, which sends the activity down its no-cards routing.
        if (obj != null) {
            model.hasCards = readBoolean(obj, "hasCards");
            model.hasPwd = readBoolean(obj, "hasPwd");
        }
        return model;
    }
}
