/*
 * Extracts the play URL from the MP4 address JSON response. Only parse(String) does real work: it
 * returns data.m3u when code equals "A00000". It returns an empty string for unparseable JSON, any
 * other code or a missing data object. The other overrides return null or false.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class MP4RealAddrResponeAdapter extends ResponseAdapter<String> {
	private static final String SUCCESS = "A00000";

	@Override
	public String convert(byte[] data, String charset) {
		return null;
	}

	@Override
	public boolean isSuccessData(String result) {
		return false;
	}

	@Override
	public String parse(JSONObject root) {
		return null;
	}

	@Override
	public String parse(String response) {
		JSONObject root = null;
		try {
			// A parse failure leaves root null, which becomes "" below instead of an exception.
			root = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (root == null) {
			return "";
		}

		String code = root.optString("code");
		if (SUCCESS.equals(code)) {
			JSONObject dataObject = root.optJSONObject("data");
			if (dataObject != null) {
				// optString yields "" when m3u is absent, so the caller still gets a non-null
				// string.
				String url = dataObject.optString("m3u");
				return url;
			}
		}
		return "";
	}

}
