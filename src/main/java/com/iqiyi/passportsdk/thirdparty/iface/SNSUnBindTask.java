/*
 * Builds an unbind request for the source number given at construction, sending the authcookie and
 * device identifiers, and parses the reply code. On A00000 it removes that source's entry from the
 * current user's mBindMap, keyed by the source number as a string, for example 2 becomes "2". Any
 * other code leaves the map alone, and parse returns the code either way.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import passport.http.BaseParser;
import passport.http.CommonParams;

import org.json.JSONObject;

public class SNSUnBindTask extends BaseParser<String> {
    private int source;

    public SNSUnBindTask(int type) {
        source = type;
    }

    public String getUrl() {
        StringBuffer sb = new StringBuffer("https://passport.example/apis/sns/unbind.php?");
        sb.append("isapp=1").append("&");
        sb.append("authcookie").append("=").append(PassportUtil.getAuthcookie()).append("&");
        sb.append("source").append("=").append(source).append("&");
        // Both udid and openudid are filled with the same getOpenUDID value.
        sb.append("udid").append("=").append(Passport.getter().getOpenUDID()).append("&");
        sb.append("openudid").append("=").append(Passport.getter().getOpenUDID()).append("&");
        sb.append("uniqid").append("=").append(Passport.getter().getMacAddress());
        return CommonParams.buildGetParams(sb.toString());
    }

    @Override
    public String parse(JSONObject jsonObject) {
        String code;
        code = readString(jsonObject, "code");
        if (code.equals("A00000")) {
            Passport.getCurrentUser().mBindMap.remove(source + "");
        }
        return code;
    }
}
