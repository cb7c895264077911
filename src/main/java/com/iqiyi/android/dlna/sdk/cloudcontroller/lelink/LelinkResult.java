/*
 * Extends ActionResult with a raw data string whose meaning depends on the API that produced it;
 * the getters return the inherited code and message unchanged.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LelinkResult extends ActionResult {

	protected final String mDataStr;

	public LelinkResult(int errorCode, String resultDesc, String dataStr) {
		super(errorCode, resultDesc);
		mDataStr = dataStr;
	}

	/**
	 * @return 返回结果
	 */
	@Override
	public String getResultString() {
		return mResultStr;
	}

	/**
	 * @return 错误代码
	 */
	@Override
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * @return 返回数据，根据具体API进行处理
	 */
	public String getDataString() {
		return mDataStr;
	}

	@Override
	public String toString() {
		// Builds JSON text from the three fields; a null message or data string is left out, since
		// JSONObject.put with a null value removes the key.
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("mErrorCode", mErrorCode);
			paramObj.put("mResultStr", mResultStr);
			paramObj.put("mDataStr", mDataStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj.toString();
	}

}
