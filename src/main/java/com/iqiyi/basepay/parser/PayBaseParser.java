/*
 * Base for response parsers that produce a PayBaseModel: bytes are decoded and logged, turned into
 * a JSONObject, and handed to the subclass's parse(JSONObject). If the model comes back without
 * raw text, the full response string is stored as its dataString.
 */
package com.iqiyi.basepay.parser;

import org.json.JSONException;
import org.json.JSONObject;

import http.ResponseParser;
import logging.Logger2;
import app.util8.AppUtils;

public abstract class PayBaseParser<T extends PayBaseModel> extends JSONBaseModel implements
		ResponseParser<T> {

	private static final String TAG = "PayParsers";

	/**
	 * Holds the concrete subclass's simple name, so each log line shows which parser ran.
	 */
	protected PayBaseParser() {
		mLogCategory = getClass().getSimpleName();
	}

	private final String mLogCategory;

	public abstract T parse(JSONObject json);

	/**
	 * Null data returns null, an unusable charset falls back to the platform default, and
	 * OutOfMemoryError returns null.
	 */
	private String convertToString(byte[] data, String charset) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, charset);
		} catch (Exception e) {
			return new String(data);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	public T parse(byte[] data, String charset) {
		String strData = convertToString(data, charset);

		try {
			Logger2.log(TAG, mLogCategory, "result = ", strData);
		} catch (Exception e) {
			Logger2.logException(e);
		}

		return parse(strData);
	}

	public final T parse(String str) {
		// Also catches the null that convertToString returns, so failed decoding ends in null.
		if (AppUtils.isNullOrEmpty(str)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(str);
			T model = parse(json);
			if (model != null && AppUtils.isNullOrEmpty(model.getDataString())) {
				model.setDataString(str);
			}
			return model;
		} catch (JSONException e) {
			Logger2.logException(e);
		}
		return null;
	}

}
