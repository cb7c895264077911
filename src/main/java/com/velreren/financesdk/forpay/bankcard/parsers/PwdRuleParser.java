/*
 * Parses a password-rule reply into an FValidatePwdResponseModel by copying code, msg and data
 * from the top level.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.FValidatePwdResponseModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

public class PwdRuleParser extends PayBaseParser<FValidatePwdResponseModel> {


    @Override
    public FValidatePwdResponseModel parse(JSONObject jsonObj) {

        FValidatePwdResponseModel response = new FValidatePwdResponseModel();

        response.code = readString(jsonObj, "code");
        response.msg = readString(jsonObj, "msg");

        // As in FingerprintForPayResponseParser, data is read with readString, not as an object.
        response.data = readString(jsonObj, "data");
        return response;
    }
}
