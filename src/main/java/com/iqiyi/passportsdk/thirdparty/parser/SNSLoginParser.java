/*
 * Parses the reply from exchanging a third-party SDK login for a session. The returned response
 * carries only code and msg. On success the user id, cookie, nickname, phone and optional guidance
 * fields go into a separate response handed to LoginFlow. The codes P00801, P00803, P00807 and
 * P01118 instead store a token and contact data in LoginFlow.
 */
package com.iqiyi.passportsdk.thirdparty.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方SDK登录后，换取爱奇艺session接口解析
 * 单独封装此解析
 */
public class SNSLoginParser extends BaseParser<UserInfo.LoginResponse> {
	public UserInfo.LoginResponse parse(String jsonData) {
		// Returned even for null input, so callers always get an object, empty in that case.
		UserInfo.LoginResponse result = new UserInfo.LoginResponse();
		if (jsonData == null) {
			return result;
		}

		try {
			// Filled only on success and stored in LoginFlow, never returned to the caller.
			UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
			JSONObject rootJSONObject = new JSONObject(jsonData);
			String code = readString(rootJSONObject, "code");
			String msg = readString(rootJSONObject, "msg");

			result.code = code;
			result.msg = msg;
			JSONObject dataJSONObject = readObject(rootJSONObject, "data");

			// Codes not listed here leave LoginFlow untouched.
			switch (code) {
				case "A00000":
					JSONObject cookie_qencryJSONObject = readObject(dataJSONObject, "cookie_qencry");
					JSONObject userInfoJSONObject = readObject(dataJSONObject, "userinfo");
					JSONObject guidResultObj = readObject(dataJSONObject, "guidResult");
					loginResponse.setUserId(readString(userInfoJSONObject, "uid"));

					loginResponse.cookie_qencry = readString(cookie_qencryJSONObject, "value");
					loginResponse.uname = readString(userInfoJSONObject, "nickname");
					loginResponse.phone = readString(userInfoJSONObject, "phoneno");

					// guidResult is optional; without it the four guidance fields stay unset.
					if (guidResultObj != null) {
						loginResponse.privilege_content = readString(guidResultObj, "privilege_content");
						loginResponse.choose_content = readString(guidResultObj, "choose_content");
						loginResponse.accept_notice = readString(guidResultObj, "accept_notice");
						loginResponse.bind_type = readString(guidResultObj, "bind_type");
					}

					LoginFlow.get().setThirdLoginResponse(loginResponse);
					break;
				case "P00801"://新设备
					if (dataJSONObject != null) {
						// Missing keys are stored as empty strings rather than null.
						LoginFlow.get().setNewdevice_token(readStringOrDefault(dataJSONObject, "token", ""), true);
						LoginFlow.get().setNewdevice_phone(readStringOrDefault(dataJSONObject, "phone", ""));
						LoginFlow.get().setNewdevice_areaCode(readStringOrDefault(dataJSONObject, "area_code", ""));
					}
					break;
				// Stores a token as P00801 does, but with an email instead of phone and area code.
				case "P00803":
					if (dataJSONObject != null) {
						LoginFlow.get().setNewdevice_token(readStringOrDefault(dataJSONObject, "token", ""), true);
						LoginFlow.get().setNewdevice_email(readStringOrDefault(dataJSONObject, "email", ""));
					}
					break;
				case "P00807":
					if (dataJSONObject != null) {
						LoginFlow.get().setMustverify_token(readStringOrDefault(dataJSONObject, "token", ""));
					}
					break;
				case "P01118":
					if (dataJSONObject != null) {
						LoginFlow.get().setRegisterConfirmToken(readStringOrDefault(dataJSONObject, "token", ""));
					}
					break;
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; code and msg set before the failure stay in the
			// result, and a root that fails to parse leaves it empty.
			PassportLog.d("SNSLoginParser---->", e.getMessage());
		}

		return result;
	}

	@Override
	public UserInfo.LoginResponse parse(JSONObject jsonObject) {
		return null;
	}
}
