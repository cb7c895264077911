/*
 * Turns an update response into one result string: success for the success code, fixed texts for
 * two known codes, and otherwise the server msg, with P00181 kept as a prefix.
 */
package com.iqiyi.passportsdk.iface.parser;

import passport.http.BaseParser;

import org.json.JSONObject;

public class LiteUpdateInfoParser extends BaseParser<String> {

    @Override
    public String parse(JSONObject jsonObj) {
        // Returned unchanged when the default branch finds no msg.
        String errorInfo = "服务器异常";
        final String code = readString(jsonObj, "code");
        switch (code) {
            case "A00000":
                errorInfo = "success";
                break;
            case "A00006":
                errorInfo = "输入的昵称或个性签名不合法";
                break;
            case "P00600":
                errorInfo = "P00600";
                break;
            default:
                if (jsonObj.has("msg")) {
                    errorInfo = readString(jsonObj, "msg");
                }
                if("P00181".equals(code)){
                    // Code P00181 with msg m returns P00181#m; without msg the prefix goes before
                    // the default text.
                    errorInfo = "P00181#" + errorInfo;
                }
                break;
        }
        return errorInfo;
    }
}
