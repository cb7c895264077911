/*
 * Turns a card-sign query response into a WQueryCardSignModel, reading code and msg from the top
 * level and partner, isSigned and tip from the first element of the data array.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.WQueryCardSignModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import passport.util.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WQueryCardSignParser extends PayBaseParser<WQueryCardSignModel> {

    @Override
    public WQueryCardSignModel parse(JSONObject object) {
        WQueryCardSignModel model = new WQueryCardSignModel();
        model.code = readString(object, "code");
        model.msg = readString(object, "msg");
        //data
        JSONArray arr = readArr(object, "data");
        try {
            // Only element 0 is read. A missing or empty array leaves the three fields at their
            // defaults, and a JSONException is logged, so the model still comes back with code and
            // msg filled.
            if (arr != null && arr.length() > 0) {
                object = arr.getJSONObject(0);
                if (object != null) {
                    model.partner = readString(object, "partner");
                    model.isSigned = readBoolean(object, "isSigned");
                    model.tip = readString(object, "tip");

                }
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }

        return model;
    }
}
