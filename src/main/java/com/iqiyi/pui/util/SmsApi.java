/*
 * Sends two signed JSON requests for a mobile number. sendSmsCode posts the number, and
 * verifySmsCode posts it with a code and the PBUtils.getQiyiId value as guid. Each adds a sign,
 * which is PasswordEncryptor.digest of the signed text plus a fixed suffix. The parameter JSON
 * goes through setApiNameAndVersion with "application/json", caching is disabled, and the request
 * goes to PassportBridge's data API, which delivers the result to the callback.
 */
package com.iqiyi.pui.util;

import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

import app.passport2.PassportBridge;
import http3.Callback2;
import http3.HttpRequest2;
import passport.http.PasswordEncryptor;
import passport.util.PBUtils;

public class SmsApi {

    public void verifySmsCode(String mobile, String code, Callback2<JSONObject> callback) {
        JSONObject jsonData = new JSONObject();
        JsonUtils.put(jsonData, "guid", PBUtils.getQiyiId());
        JsonUtils.put(jsonData, "mobileno", mobile);
        JsonUtils.put(jsonData, "code", code);
        // The sign is computed over this exact serialized text, which is then sent unchanged as
        // sdata, so both must come from the same string.
        String dataStr = jsonData.toString();
        String sign = PasswordEncryptor.digest(dataStr + "SIGN_SALT_PLACEHOLDER");
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "sdata", dataStr);
        JsonUtils.put(params, "sign", sign);
        HashMap<String, String> headers = new HashMap<>();
        HttpRequest2<JSONObject> httpRequest = HttpRequest2.create(JSONObject.class)
                .setTimeout(1)
                .setUrl("https://sms-gateway.example/ccrgt/app/mobileAccessControl")
                .setApiNameAndVersion(params.toString(), "application/json")
                .setHeaders(headers)
                .disableCache();
        httpRequest.setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest);
    }

    public void sendSmsCode(String mobile, Callback2<JSONObject> callback) {
        // Here only the mobile number is signed, not the whole parameter object.
        String sign = PasswordEncryptor.digest(mobile + "SIGN_SALT_PLACEHOLDER");
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "mobileno", mobile);
        JsonUtils.put(params, "sign", sign);
        HttpRequest2<JSONObject> httpRequest = HttpRequest2.create(JSONObject.class)
                .setTimeout(1)
                .setUrl("https://sms-gateway.example/ccrgt/app/mobileSendSMS")
                .setApiNameAndVersion(params.toString(), "application/json")
                .disableCache();
        httpRequest.setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest);
    }
}
