/*
 * Builds the URL that asks an external account service for an openid, with clientId and token
 * appended unencoded, and parses that reply, returning data.openId only when code is 0.
 * praseUseInfo applies the same code-0 rule to a user-info JSON string and fills an MIUserInfo
 * with sex, miliaoNick as name, and userId. Both return null for any other code or when data is
 * absent. praseUseInfo also returns null for an empty string or malformed JSON.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import android.text.TextUtils;

import passport.http.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class IfaceMiXiaoOpenID extends BaseParser<String> {
    public String getUrl(String clientId, String token) {
        StringBuilder sb = new StringBuilder("https://open.account.xiaomi.com/user/openidV2?");

        sb.append("agenttype").append("=").append("21").append("&");
        sb.append("clientId").append("=").append(clientId).append("&");
        sb.append("token").append("=").append(token);

        // Unlike the passport requests in this package, this URL is returned without going through
        // CommonParams.buildGetParams.
        return sb.toString();
    }

    @Override
    public String parse(JSONObject jsonObject) {
        long code = readLong(jsonObject, "code", -1);
        if (code == 0) {
            JSONObject dataObject = readObject(jsonObject, "data");
            if (dataObject != null) {
                return readStringOrDefault(dataObject, "openId", null);
            }
        }
        return null;
    }

    public MIUserInfo praseUseInfo(String userinfo) {
        MIUserInfo info = null;
        if (!TextUtils.isEmpty(userinfo)) {
            try {
                JSONObject jsonObject = new JSONObject(userinfo);
                long code = readLong(jsonObject, "code", -1);
                if (code == 0) {
                    JSONObject dataObject = readObject(jsonObject, "data");
                    if (dataObject != null) {
                        info = new MIUserInfo();
                        info.sex = readStringOrDefault(dataObject, "sex", null);
                        info.name = readStringOrDefault(dataObject, "miliaoNick", null);
                        info.userId = readStringOrDefault(dataObject, "userId", null);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and info stays null.
                e.printStackTrace();
            }
        }
        return info;
    }

    public static class MIUserInfo {
        public String sex;
        public String name;
        public String userId;
    }
}
