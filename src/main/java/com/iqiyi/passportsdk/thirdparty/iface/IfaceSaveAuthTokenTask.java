/*
 * Supplies a fixed URL and a signed, sorted parameter map for saving a third-party access token,
 * then parses the reply. parse returns a LoginResponse holding the reply's code and msg. On
 * success it builds a second response with the user id, encrypted authcookie, name, phone and any
 * guid texts, and stores it in LoginFlow.get(). Four other codes store verification tokens there
 * instead, with the same branches as the other login parsers in this package.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import passport.http.BaseParser;
import passport.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class IfaceSaveAuthTokenTask extends BaseParser<UserInfo.LoginResponse> {

    public Map<String, String> getNameValue(int source, String ouid, String ouname, String atoken, String expire, String icon) {
        // The map must be created as a TreeMap because the cast before signing would fail for any
        // other Map type. The TreeMap also keeps the keys in sorted order.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("source", "" + source);
        paramsMap.put("ouid", ouid);
        paramsMap.put("atoken", atoken);
        paramsMap.put("ouname", ouname);
        paramsMap.put("expire", expire);
        paramsMap.put("verifyPhone", "1");
        paramsMap.put("is_reg_confirm", "1");

        paramsMap.put("union_app", Passport.getter().getUnionApp());
        // icon is added only when it is non-empty, so a null or empty icon leaves the key out of
        // the map entirely.
        if (!TextUtils.isEmpty(icon)) {
            paramsMap.put("icon", icon);
        }
        paramsMap.put("envinfo", Passport.getter().getEnvinfo());

        // Signing is called only after every entry, including the optional icon, has been put into
        // the map.
        CommonParams.signTreeParams((TreeMap<String, String>) paramsMap);
        return paramsMap;
    }

    public String getUrl(){
        return "https://passport.example/apis/thirdparty/save_auth_token.action";
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse obj = new UserInfo.LoginResponse();

        String result = readString(jsonObject, "code");
        String code = readString(jsonObject, "msg");
        obj.code = result;
        obj.msg = code;

        JSONObject dataObject = readObject(jsonObject, "data");
        // Success reads uid, uname and phone from a nested userinfo object, while the authcookie
        // comes straight from data rather than from userinfo.
        switch (result) {
            case "A00000":
                JSONObject userInfo = readObject(dataObject, "userinfo");
                JSONObject guidResult = readObject(dataObject, "guid");

                UserInfo.LoginResponse obj2 = new UserInfo.LoginResponse();
                obj2.setUserId(readString(userInfo, "uid"));
                obj2.cookie_qencry = readString(dataObject, "authcookie");// 加密后的PP_authcookie
                obj2.uname = readString(userInfo, "uname");
                obj2.phone = readString(userInfo, "phone");

                // The four guid texts are copied only when a guid object is present. Otherwise
                // they keep whatever values a new LoginResponse starts with.
                if (guidResult != null) {
                    obj2.privilege_content = readString(guidResult, "privilege_content");
                    obj2.choose_content = readString(guidResult, "choose_content");
                    obj2.accept_notice = readString(guidResult, "accept_notice");
                    obj2.bind_type = readString(guidResult, "bind_type");
                }
                LoginFlow.get().setThirdLoginResponse(obj2);
                break;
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
        return obj;
    }
}
