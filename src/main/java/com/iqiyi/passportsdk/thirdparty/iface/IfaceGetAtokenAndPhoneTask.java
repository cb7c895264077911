/*
 * Builds a GET request URL that carries the current authcookie and passes it through
 * CommonParams.buildGetParams; parse returns only the reply's data object.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.PassportUtil;
import passport.http.BaseParser;
import passport.http.CommonParams;

import org.json.JSONObject;

public class IfaceGetAtokenAndPhoneTask extends BaseParser<JSONObject> {
    public String getUrl() {
        StringBuffer sb = new StringBuffer("https://passport.example/apis/user/get_pa_by_authcookie.action?");
        sb.append("authcookie").append("=").append(PassportUtil.getAuthcookie()).append("&");

        return CommonParams.buildGetParams(sb.toString());
    }

    @Override
    public JSONObject parse(JSONObject jsonObject) {
        return readObject(jsonObject, "data");
    }
}
