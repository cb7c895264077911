package com.iqiyi.passportsdk.login;

import org.json.JSONObject;

import http3.Parser;

/**
 * Reads the answer of a login by a scanned QR token: its code and message.
 */
public class QrTokenLoginParser implements Parser<QrTokenLoginParser.Result> {

    @Override
    public Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        result.code = json.optString("code");
        result.msg = json.optString("msg");
        return result;
    }

    /** The answer: "A00000" is success, any other code comes with its message. */
    public static class Result {
        public String code;
        public String msg;
    }
}
