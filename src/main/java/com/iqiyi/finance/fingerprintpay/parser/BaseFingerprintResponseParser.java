/*
 * Builds a BaseFingerprintPayResponse from a JSON reply by reading its code, msg and data fields
 * as strings with the inherited readString helper. No other fields are read.
 */
package com.iqiyi.finance.fingerprintpay.parser;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.iqiyi.finance.fingerprintpay.net.FingerprintBaseParser;

import org.json.JSONObject;

public class BaseFingerprintResponseParser extends FingerprintBaseParser<BaseFingerprintPayResponse> {
    @Override
    public BaseFingerprintPayResponse parse(JSONObject json) {
        BaseFingerprintPayResponse response = new BaseFingerprintPayResponse();
        response.code = readString(json, "code");
        response.msg =  readString(json, "msg");
        response.data  = readString(json, "data");

        return response;
    }

}
