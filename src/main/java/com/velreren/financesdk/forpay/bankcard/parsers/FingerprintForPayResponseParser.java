/*
 * Parses the fingerprint-pay delegation status reply into a FingerprintForPayResponse by copying
 * code, msg and data from the top level.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.FingerprintForPayResponse;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;

import org.json.JSONObject;

/**
 * 委托指纹支付结果状态解析类
 */

public class FingerprintForPayResponseParser extends PayBaseParser<FingerprintForPayResponse> {

    @Override
    public FingerprintForPayResponse parse(JSONObject jsonObj) {

        FingerprintForPayResponse response = new FingerprintForPayResponse();

        response.code = readString(jsonObj, "code");
        response.msg = readString(jsonObj, "msg");

        // data is read with readString rather than readObj, unlike most parsers here.
        response.data = readString(jsonObj, "data");

        return response;
    }
}
