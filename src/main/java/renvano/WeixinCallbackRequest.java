/*
 * Sends the WeChat authorization code to the login service and parses the reply.
 * buildCallbackParams builds the signed parameter map for getCallbackUrl. parse returns only code
 * and msg and writes everything else to LoginManager: on A00000 the full user with VIP data, and
 * on challenge codes a verification token.
 */
package renvano;

import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginDataHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import passport2.VipStatusUtil;
import passport.http.BaseParser;
import app.passport2.PassportBridge;
import passport.util.FingerPrintHelper;

/**
 * 上传微信授权code
 */
public class WeixinCallbackRequest extends BaseParser<UserInfo.LoginResponse> {

    public Map<String, String> buildCallbackParams(String code) {
        // weixin绑定
        Map<String, String> requestBodyMap = new HashMap<>();
        // code is the only argument placed in the map. The only entry that may be absent is
        // hiddenPhone, which is added when VipStatusUtil reports a non-empty bound phone.
        requestBodyMap.put("type", "29");
        requestBodyMap.put("isapp", "1");
        requestBodyMap.put("verifyPhone", "1");
        requestBodyMap.put("code", code);
        requestBodyMap.put("envinfo", FingerPrintHelper.getBlankFingerprint());
        requestBodyMap.put("union_app", PassportBridge.getLoginApi().getUnionApp());
        requestBodyMap.put("sports_account_merge", "1");
        if (!TextUtils.isEmpty(VipStatusUtil.getBoundPhone())) {
            requestBodyMap.put("hiddenPhone", VipStatusUtil.getBoundPhone());
        }
        // Signing runs after all entries are put, so it receives the finished map that is then
        // returned.
        passport.http.CommonParams.signParams(requestBodyMap, getCallbackUrl());
        return requestBodyMap;
    }

    public String getCallbackUrl() {
        return "https://login-service.example/apis/thirdparty/weixin_callback.action";
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject callback) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        // A null callback returns an empty response with code and msg unset.
        if (callback != null) {
            String code = readString(callback, "code");
            String msg = readString(callback, "msg");
            response.code = code;
            response.msg = msg;
            JSONObject data = readObject(callback, "data");
            switch (code) {
                case "A00000":
                    UserInfo.LoginResponse userResponse = new UserInfo.LoginResponse();
                    // Unlike the SNS and save-token replies, the user fields sit directly on data
                    // rather than under userinfo, and the cookie is the plain cookie_qencry
                    // string.
                    userResponse.setUserId(readString(data, "uid"));
                    userResponse.uname = readString(data, "uname");
                    userResponse.cookie_qencry = readString(data, "cookie_qencry");
                    userResponse.loginState = readString(data, "login_state");
                    userResponse.icon = readString(data, "icon");
                    userResponse.accountType = readString(data, "accountType");
                    // email is copied only when the key exists. If the key is absent, the field
                    // keeps its default and is never read.
                    if (data != null) {
                        if (data.has("email")) {
                            userResponse.email = readString(data, "email");
                        }
                    }
                    // vip is attached even when the VIP object is missing, and then holds only
                    // default values. When present, name, deadline, surplus, channel and autoRenew
                    // fall back to empty strings if absent.
                    UserInfo.Vip vip = new UserInfo.Vip();
                    JSONObject vipObject = readObject(data, "qiyi_vip_info");
                    if (null != vipObject) {
                        vip.level = readString(vipObject, "level");
                        vip.status = readString(vipObject, "status");
                        vip.pay_type = readString(vipObject, "pay_type");
                        vip.name = readStringOrDefault(vipObject, "name", "");
                        vip.v_type = readString(vipObject, "v_type");
                        vip.type = readString(vipObject, "type");
                        vip.deadline = readStringOrDefault(vipObject, "deadline", "");
                        vip.surplus = readStringOrDefault(vipObject, "surplus", "");
                        vip.channel = readStringOrDefault(vipObject, "channel", "");
                        vip.autoRenew = readStringOrDefault(vipObject, "autoRenew", "");
                    }
                    userResponse.vip = vip;
                    // The guide fields come from a block named guid, as in the save-token reply.
                    JSONObject guidResultObject = readObject(data, "guid");
                    userResponse.bind_type = readString(guidResultObject, "bind_type");
                    userResponse.privilege_content = readString(guidResultObject, "privilege_content");
                    userResponse.accept_notice = readString(guidResultObject, "accept_notice");
                    userResponse.choose_content = readString(guidResultObject, "choose_content");
                    // The account reaches LoginManager only through userResponse; the returned
                    // response never carries it.
                    LoginManager.getInstance().setLoginResponse(userResponse);
                    break;
                case "P00801":
                    if (data != null) {
                        // P00801 keeps token, phone and area code, P00803 keeps token and email,
                        // and P00807 and P01118 each keep a single token. Each case skips storing
                        // when data is null.
                        LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                        LoginManager.getInstance().setVerifyPhone(readStringOrDefault(data, "phone", ""));
                        LoginManager.getInstance().setVerifyAreaCode(readStringOrDefault(data, "area_code", ""));
                    }
                    break;
                case "P00803":
                    if (data != null) {
                        LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                        LoginManager.getInstance().setVerifyEmail(readStringOrDefault(data, "email", ""));
                    }
                    break;
                case "P00807":
                    if (data != null) {
                        LoginManager.getInstance().setP00807Token(readStringOrDefault(data, "token", ""));
                    }
                    break;
                case "P01118":
                    if (data != null) {
                        LoginManager.getInstance().setP01118Token(readStringOrDefault(data, "token", ""));
                    }
                    break;
                case "P02040":
                    // For P02040, data goes to LoginDataHelper with two empty strings; any code
                    // without a case changes no state.
                    LoginDataHelper.handleResponseData(data, "", "");
                    break;
            }
        }
        return response;
    }
}
