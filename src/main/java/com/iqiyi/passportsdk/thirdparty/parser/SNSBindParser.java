/*
 * Parses the server's reply to a third-party bind check and returns its code. When the code is
 * "A00000", it builds a bind record from the data object's access token, ouid and ouname, tagged
 * with the given login type. It stores that record in the current user's bind map. The overload
 * that takes a JSONObject returns null.
 */
package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.Passport;
import passport.http.BaseParser;
import com.iqiyi.passportsdk.model.SNSBindInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询第三方绑定信息和绑定接口的接口分析器
 */
public class SNSBindParser extends BaseParser<String> {

	/**
	 * 解析三方绑定检测结果
	 *
	 * @param snsBindType 三方登录类型
	 * @param jsonData    服务器返回的数据
	 * @return 服务器返回的code
	 */
	public String parse(int snsBindType, String jsonData) {
		if (jsonData == null) {
			return null;
		}
		// Starts empty, so malformed JSON returns "" while null input returns null.
		String code = "";
		try {
			JSONObject rootJSONObject = new JSONObject(jsonData);
			code = readString(rootJSONObject, "code");
			if ("A00000".equals(code)) {
				SNSBindInfo bindinfo = new SNSBindInfo();
				JSONObject dataJSONObject = readObject(rootJSONObject, "data");
				bindinfo.setAtoken(readString(dataJSONObject, "access_token"));
				bindinfo.setSnstype(snsBindType);
				//保存三方绑定信息
				bindinfo.setOuid(readString(dataJSONObject, "ouid"));
				bindinfo.setUname(readString(dataJSONObject, "ouname"));

				if (Passport.getCurrentUser().mBindMap == null) {
					Passport.getCurrentUser().mBindMap = new HashMap<>();
				}
				// Keyed by the type as a decimal string, e.g. 2 becomes "2"; a later success for
				// the same type replaces the entry.
				Passport.getCurrentUser().mBindMap.put(snsBindType + "", bindinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	@Override
	public String parse(JSONObject json) {
		return null;
	}
}
