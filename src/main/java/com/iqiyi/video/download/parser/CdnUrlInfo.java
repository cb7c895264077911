package com.iqiyi.video.download.parser;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从server返回中提取 cdn url
 */
public class CdnUrlInfo {

	
	public static final String CODE_SUCCESS = "A00000";
	public static final String CODE_TIMEOUT = "A00020";
	public static final String CODE_VERIFY_ERROR = "A00001";

	public String cdnUrl;
	// response code
	public String code;

	public String getCdnUrl() {
		return cdnUrl;
	}

	/**
	 * Returns true only when the response parses, its "code" equals CODE_SUCCESS and data.m3u is
	 * non-empty. Empty input, another code, or malformed JSON all give false; code may already be
	 * set when false is returned.
	 */
	public boolean getCdnUrlInfo(String jsonStr) {
		boolean bIsSuccess = false;
		if (TextUtils.isEmpty(jsonStr)) {
			return bIsSuccess;
		}

		try {
			JSONObject o = new JSONObject(jsonStr);

			this.code = o.optString("code");

			if (TextUtils.isEmpty(this.code) || !this.code.equals(CODE_SUCCESS)) {
				bIsSuccess = false;
				return bIsSuccess;
			}

			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				this.cdnUrl = data.optString("m3u");
			}

			// A missing "data" object leaves cdnUrl as it was before the call, but a value from an
			// earlier call does not make this succeed.
			if (data != null && !TextUtils.isEmpty(this.getCdnUrl())) {
				bIsSuccess = true;
				return bIsSuccess;
			}
		} catch (JSONException e) {
			ExceptionHelper.printStackTrace(e);
		}

		return bIsSuccess;
	}
	
	public String getCode() {
		return code;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
}
