/*
 * Maps only the top-level code and msg fields of a response object into a new WBaseModel, ignoring
 * any nested data object.
 */
package com.velreren.financesdk.forpay.pwd.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;

import org.json.JSONObject;

public class WBaseParser extends PayBaseParser<WBaseModel> {
    @Override
    public WBaseModel parse(JSONObject json) {
        WBaseModel baseModel = new WBaseModel();
        baseModel.code = readString(json, "code");
        baseModel.msg = readString(json, "msg");
        return baseModel;
    }
}
