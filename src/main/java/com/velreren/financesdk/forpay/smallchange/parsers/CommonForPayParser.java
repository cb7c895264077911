/*
 * Maps a top-level JSON response into CommonResponseModel by reading code, msg and data as
 * strings; data is kept as a string and not parsed further.
 */
package com.velreren.financesdk.forpay.smallchange.parsers;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.smallchange.model.CommonResponseModel;

import org.json.JSONObject;

public class CommonForPayParser extends PayBaseParser<CommonResponseModel> {
    @Override
    public CommonResponseModel parse(JSONObject json) {
        CommonResponseModel model = new CommonResponseModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        model.data = readString(json, "data");
        return model;
    }
}
