/*
 * Builds the request that exchanges an openid and access token for a passport login, and parses
 * the reply into a LoginResponse that holds only its code and msg. The rest of the outcome goes to
 * LoginFlow.get(): success stores a separate response with the authcookie, and each of four other
 * codes stores the tokens and contact details that a later verification step can read. getUrl and
 * parse share no state, so one instance can serve both calls.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import passport.http.BaseParser;
import passport.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

public class IfaceMi2QiyiAuthcookie extends BaseParser<UserInfo.LoginResponse> {
    public String getUrl(String openID, String code) {

        StringBuffer sb = new StringBuffer("https://passport.example/apis/thirdparty/xm_sso.action?");
        sb.append("openid").append("=").append(PsdkUtils.encoding(openID)).append("&");
        // The access_token parameter is filled from the code argument. Like openid, it is
        // URL-encoded through PsdkUtils.encoding.
        sb.append("access_token").append("=").append(PsdkUtils.encoding(code)).append("&");
        sb.append("verifyPhone").append("=").append("1").append("&");
        sb.append("is_reg_confirm").append("=").append("1").append("&");

        return CommonParams.buildGetParams(sb.toString());
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse obj = new UserInfo.LoginResponse();
        if (jsonObject != null) {
            String result = readStringOrDefault(jsonObject, "code", null);
            String code = readStringOrDefault(jsonObject, "msg", null);
            obj.code = result;
            obj.msg = code;

            JSONObject dataObject = readObject(jsonObject, "data");
            // The reply code decides which LoginFlow setters run. Any code outside the five listed
            // leaves LoginFlow untouched, so only the returned code and msg show what happened.
            switch (result) {
                case "A00000":
                    String authcookie = readStringOrDefault(dataObject, "authcookie", null);
                    // A second LoginResponse, not obj, is handed to LoginFlow. The object returned
                    // to the caller therefore carries code and msg but no cookie.
                    UserInfo.LoginResponse obj2 = new UserInfo.LoginResponse();
                    obj2.cookie_qencry = authcookie;
                    LoginFlow.get().setThirdLoginResponse(obj2);
                    break;
                // P00801 and P00803 both store a new-device token. They differ only in what is
                // stored beside it: a phone number with area code, or an email.
                case "P00801":
                    if (dataObject != null) {
                        LoginFlow.get().setNewdevice_token(readStringOrDefault(dataObject, "token", ""), true);
                        LoginFlow.get().setNewdevice_phone(readStringOrDefault(dataObject, "phone", ""));
                        LoginFlow.get().setNewdevice_areaCode(readStringOrDefault(dataObject, "area_code", ""));
                    }
                    break;
                case "P00803":
                    if (dataObject != null) {
                        LoginFlow.get().setNewdevice_token(readStringOrDefault(dataObject, "token", ""), true);
                        LoginFlow.get().setNewdevice_email(readStringOrDefault(dataObject, "email", ""));
                    }
                    break;
                case "P00807":
                    if (dataObject != null) {
                        LoginFlow.get().setMustverify_token(readStringOrDefault(dataObject, "token", ""));
                    }
                    break;
                case "P01118":
                    if (dataObject != null) {
                        LoginFlow.get().setRegisterConfirmToken(readStringOrDefault(dataObject, "token", ""));
                    }
                    break;
                default:
                    break;
            }
        }

        return obj;
    }
}
