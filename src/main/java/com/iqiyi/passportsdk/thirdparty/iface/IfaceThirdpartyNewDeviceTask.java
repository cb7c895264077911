/*
 * Builds a phone-and-authcode login request flagged with new_device_login=1 and parses its reply.
 * getUrl reads LoginFlow.get(): when isNeedVerifyDevice holds, it appends the token that the other
 * parsers here set through setNewdevice_token. parse returns the raw code string, and on A00000 it
 * stores a LoginResponse built from data in LoginFlow.get().
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import passport.http.BaseParser;
import passport.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

public class IfaceThirdpartyNewDeviceTask extends BaseParser<String> {
    public String getUrl(String areaCode, String cellphoneNumber, String authcode) {
        StringBuilder sb = new StringBuilder("https://passport.example/apis/phone/mobile_thirdparty_token_login.action");
        sb.append("?");
        sb.append("requestType").append("=").append("18").append("&");
        // areaCode, cellphoneNumber and authcode are appended unencoded. Only the token below goes
        // through PsdkUtils.encoding.
        sb.append("area_code").append("=").append(areaCode).append("&");
        sb.append("cellphoneNumber").append("=").append(cellphoneNumber).append("&");
        sb.append("authCode").append("=").append(authcode).append("&");
        sb.append("serviceId").append("=").append("1").append("&");
        sb.append("new_device_login").append("=").append("1");
        if (LoginFlow.get().isNeedVerifyDevice()) {
            sb.append("&").append("token").append("=").append(PsdkUtils.encoding(LoginFlow.get().getNewdevice_token()));
        }

        return CommonParams.buildGetParams(sb.toString());
    }

    @Override
    public String parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserInfo.LoginResponse response = new UserInfo.LoginResponse();

        String result = readString(jsonObject, "code");
        JSONObject dataObject = readObject(jsonObject, "data");
        // imgtype is read from data before the code is checked. It is still set on failure
        // replies, but that response reaches LoginFlow only on success.
        response.imgtype = readInt(dataObject, "imgtype");
        if ("A00000".equals(result)) {
            // The field layout differs from the other login replies: the cookie sits in a
            // cookie_qencry object under value, and the name and phone come from nickname and
            // phoneno.
            JSONObject qencry = readObject(dataObject, "cookie_qencry");
            JSONObject userInfo = readObject(dataObject, "userinfo");
            JSONObject guidResult = readObject(dataObject, "guidResult");

            response.setUserId(readString(userInfo, "uid"));
            response.cookie_qencry = readString(qencry, "value");// 加密后的PP_authcookie
            response.uname = readString(userInfo, "nickname");
            response.phone = readString(userInfo, "phoneno");

            if (guidResult != null) {
                response.privilege_content = readString(guidResult, "privilege_content");
                response.choose_content = readString(guidResult, "choose_content");
                response.accept_notice = readString(guidResult, "accept_notice");
                response.bind_type = readString(guidResult, "bind_type");
            }

            LoginFlow.get().setThirdLoginResponse(response);
        }

        // The code itself is returned rather than the response, so a caller gets the user data
        // only through LoginFlow.
        return result;
    }
}
