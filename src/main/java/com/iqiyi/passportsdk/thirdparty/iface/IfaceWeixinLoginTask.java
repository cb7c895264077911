/*
 * Provides the address and signed parameters for exchanging an authorization code from an external
 * login for a passport session, and parses the reply. parse first maps the reply code to a number:
 * 0 for success, 1 to 4 for the four verification cases, and -1 otherwise. It then switches on
 * that number. Success builds a full LoginResponse with identity, cookie, login state, account
 * type and an optional VIP block, and stores it in LoginFlow.get(). The verification cases store
 * their tokens there as the other parsers in this package do. The returned object carries only
 * code and msg.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.Passport;
import passport.http.BaseParser;
import passport.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class IfaceWeixinLoginTask extends BaseParser<UserInfo.LoginResponse> {
    public String getUrl() {
        return "https://passport.example/apis/thirdparty/weixin_callback.action";
    }

    public Map<String, String> getNameValue(String code) {
        // The map must be created as a TreeMap because the cast before signing requires one, and
        // the keys stay sorted.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("type", "29");
        paramsMap.put("isapp", "1");
        paramsMap.put("verifyPhone", "1");
        paramsMap.put("code", code);
        paramsMap.put("envinfo", Passport.getter().getEnvinfo());
        paramsMap.put("union_app", Passport.getter().getUnionApp());
        paramsMap.put("is_reg_confirm", "1");

        // Signing runs only after all seven entries are in the map.
        CommonParams.signTreeParams((TreeMap<String, String>) paramsMap);
        return paramsMap;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse obj = new UserInfo.LoginResponse();
        if (jsonObject != null) {
            String result = readString(jsonObject, "code");
            String code = readString(jsonObject, "msg");
            obj.code = result;
            obj.msg = code;

            JSONObject dataObject = readObject(jsonObject, "data");
            // -1 stays for any unlisted code. It matches no case in the second switch, so such a
            // reply only fills code and msg on the returned object.
            int returnCode = -1;
            // For example, a reply code of P00803 sets returnCode to 2, and the second switch then
            // stores the new-device token and email.
            switch (result) {
                case "P00801":
                    returnCode = 1;
                    break;
                case "P00803":
                    returnCode = 2;
                    break;
                case "P00807":
                    returnCode = 3;
                    break;
                case "P01118":
                    returnCode = 4;
                    break;
                case "A00000":
                    returnCode = 0;
                    break;
                default:
                    break;
            }

            switch (returnCode) {
                case 0:
                    UserInfo.LoginResponse obj2 = new UserInfo.LoginResponse();
                    obj2.setUserId(readString(dataObject, "uid"));
                    obj2.uname = readString(dataObject, "uname");
                    obj2.cookie_qencry = readString(dataObject, "cookie_qencry");
                    obj2.loginState = readString(dataObject, "login_state");
                    obj2.icon = readString(dataObject, "icon");
                    obj2.accountType = readString(dataObject, "accountType");

                    // email is read only when the key exists, so a reply without it leaves
                    // obj2.email at its initial value.
                    if (dataObject != null && dataObject.has("email")) {
                        obj2.email = readString(dataObject, "email");
                    }

                    // A Vip object is created even when qiyi_vip_info is absent. In that case
                    // obj2.vip still gets an empty Vip, unless the block throws before the
                    // assignment.
                    UserInfo.Vip qiyiVipInfo = new UserInfo.Vip();
                    try {
                        JSONObject vipObject = readObject(dataObject, "qiyi_vip_info");
                        if (vipObject != null) {
                            qiyiVipInfo.level = readString(vipObject, "level");
                            qiyiVipInfo.status = readString(vipObject, "status");
                            qiyiVipInfo.pay_type = readString(vipObject, "pay_type");
                            // name, deadline, surplus, channel and autoRenew fall back to an empty
                            // string. level, status, pay_type, v_type and type use plain
                            // readString.
                            qiyiVipInfo.name = readStringOrDefault(vipObject, "name", "");
                            qiyiVipInfo.v_type = readString(vipObject, "v_type");
                            qiyiVipInfo.type = readString(vipObject, "type");
                            qiyiVipInfo.deadline = readStringOrDefault(vipObject, "deadline", "");
                            qiyiVipInfo.surplus = readStringOrDefault(vipObject, "surplus", "");
                            qiyiVipInfo.channel = readStringOrDefault(vipObject, "channel", "");
                            qiyiVipInfo.autoRenew = readStringOrDefault(vipObject, "autoRenew", "");
                        }
                        obj2.vip = qiyiVipInfo;
                    } catch (Exception e) {
                        // An exception while reading VIP fields is only logged. obj2 is still
                        // stored in LoginFlow, just without vip set.
                        PassportLog.d("IfaceWeixinLoginTask", "parse:%s", e.getMessage());
                    }
                    LoginFlow.get().setThirdLoginResponse(obj2);
                    break;
                case 1:
                    if (dataObject != null) {
                        LoginFlow.get().setNewdevice_token(readStringOrDefault(dataObject, "token", ""), true);
                        LoginFlow.get().setNewdevice_phone(readStringOrDefault(dataObject, "phone", ""));
                        LoginFlow.get().setNewdevice_areaCode(readStringOrDefault(dataObject, "area_code", ""));
                    }
                    break;
                case 2:
                    if (dataObject != null) {
                        LoginFlow.get().setNewdevice_token(readStringOrDefault(dataObject, "token", ""), true);
                        LoginFlow.get().setNewdevice_email(readStringOrDefault(dataObject, "email", ""));
                    }
                    break;
                case 3:
                    if (dataObject != null) {
                        LoginFlow.get().setMustverify_token(readStringOrDefault(dataObject, "token", ""));
                    }
                    break;
                case 4:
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
