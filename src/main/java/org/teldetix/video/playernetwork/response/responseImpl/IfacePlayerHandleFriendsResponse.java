/*
 * Reads the JSON reply to a friendship request and reduces it to "success" or null. Only
 * parse(String) does any work; the other overrides return null or false. It checks the reply's
 * response object for a "del" result and, only when that is absent, for an "add" result. A code of
 * A00000 or F00100 counts as success, and a successful add also stores KEY_SUBSCRIBE_FIRST as true
 * in shared preferences.
 */
package org.teldetix.video.playernetwork.response.responseImpl;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;
import logging.DebugLog;
import app.utils.SpManager;

public class IfacePlayerHandleFriendsResponse extends ResponseAdapter<String> {
	final String successCode = "A00000";
	final String alternateSuccessCode = "F00100";

	@Override
	public String convert(byte[] data, String plugin) {
		return null;
	}

	@Override
	public boolean isSuccessData(String t) {
		return false;
	}

	@Override
	public String parse(JSONObject obj) {
		return null;
	}

	@Override
	public String parse(String result) {
		DebugLog.log("IfacePlayerHandleFriendsResponse", "dbg", "result = ", result);
		String resultReply = null;
		try {
			JSONObject response;
			response = new JSONObject(result);
			JSONObject res = getJsonObject(response, "response");
			if (res != null) {
				// When "del" is present, its code alone decides the result, even if it failed and
				// an "add" entry exists.
				JSONObject delJsonObject = getJsonObject(res, "del");
				if (delJsonObject != null) {
					String code = getStringOrDefault(delJsonObject, "code", "");
					if (successCode.equals(code) || alternateSuccessCode.equals(code)) {
						resultReply = "success";
					}
				} else {
					JSONObject addJsonObject = getJsonObject(res, "add");
					if (addJsonObject != null) {
						String code = getStringOrDefault(addJsonObject, "code", "");
						if (successCode.equals(code) || alternateSuccessCode.equals(code)) {

							resultReply = "success";

							SpManager.get(PlayerGlobalStatus.playerGlobalContext,
									"default_sharePreference").putBoolean("KEY_SUBSCRIBE_FIRST", true, true);
						}
					}
				}
			}
		} catch (Exception e) {
			// malformed response: report no result
		}
		return resultReply;
	}

	/**
	 * Returns default_value when the object is null or the key is empty or absent. Otherwise it
	 * returns the optString value passed through StringUtils.maskNull.
	 */
	private String getStringOrDefault(JSONObject jsonObject, String key, String default_value) {
		String value;
		if (jsonObject == null || StringUtils.isEmpty(key))
			return default_value;
		value = default_value;
		try {
			if (jsonObject.has(key)) {
				value = jsonObject.optString(key, default_value);
				value = StringUtils.maskNull(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * optJSONObject gives null when the key is missing or is not a JSON object, so callers only
	 * need a null check.
	 */
	private JSONObject getJsonObject(JSONObject jsonObject, String key) {
		JSONObject value;
		try {
			value = jsonObject.optJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}

}
