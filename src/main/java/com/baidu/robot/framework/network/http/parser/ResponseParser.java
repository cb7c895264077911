/*
 * Turns a response stream into a BaseResponse. parse reads all bytes into a string and hands it to
 * parser. parser picks one of three paths: fake data, the whole body, or the standard
 * status/msg/data layout. Subclasses supply parseBody and parseFakeBody, and return true from
 * isGetAllJson to use the whole-body path. Any read failure, exception or null result ends as
 * status 5004 with an empty message.
 */
package com.baidu.robot.framework.network.http.parser;

import android.text.TextUtils;

import com.baidu.robot.framework.network.http.BaseResponse;
import com.baidu.robot.framework.network.http.NewAbstractRequester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends AbstractParser {

	@Override
	public BaseResponse parse(InputStream inputStream) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int value;
			// Reads one byte at a time until end of stream. new String then decodes the bytes with
			// the platform default charset.
			while ((value = inputStream.read()) != -1) {
				baos.write(value);
			}
			byte[] respBytes = baos.toByteArray();
			String respStr = new String(respBytes);
			BaseResponse response = null;
			try {
				// Exceptions from parser are only logged. A null response then falls through to
				// the 5004 fallback below.
				response = parser(respStr);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (response != null) {
				return response;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
			}
		}
		BaseResponse errRet = new BaseResponse();
		errRet.setStatus(5004);
		errRet.setMsg("");
		return errRet;
	}

	@Override
	protected abstract AbstractParser createParser();

	@Override
	public BaseResponse parser(String respStr) {
		// While NewAbstractRequester.fakeTest is set, the input is ignored and the result is
		// status 200 with parseFakeBody(null).
		if (NewAbstractRequester.fakeTest) {
			BaseResponse response = new BaseResponse();
			response.setStatus(200);
			response.setData(parseFakeBody(null));
			return response;
		} else {
			if ("local://".equals(respStr)) {
				BaseResponse response = new BaseResponse();
				response.setStatus(200);
				response.setData(parseFakeBody(respStr));
				return response;
			}
			// Whole-body path: the status comes from parserResponse, which gives 200 unless
			// overridden, and parseBody gets the entire text. No status or msg field is read.
			if (isGetAllJson()) {
				BaseResponse parserResultResponse = parserResponse(respStr);
				parserResultResponse.setData(parseBody(respStr));
				return parserResultResponse;
			}
			return parserInternalResponse(respStr);
		}
	}

	// 不标准，只处理base中的信息
	protected BaseResponse parserResponse(String respStr) {
		BaseResponse parserResultResponse = new BaseResponse();
		parserResultResponse.setStatus(200);
		return parserResultResponse;
	}

	/**
	 * Expects an object with an int "status", a string "msg" and a "data" object or array. Status
	 * 0 becomes 200, 2 becomes 5005, and any other value is kept. For example,
	 * {"status":0,"msg":"ok","data":{}} gives 200 with parseBody("{}").
	 */
	private final BaseResponse parserInternalResponse(String respStr) {
		BaseResponse parserResultResponse = new BaseResponse();
		// This preset is what remains when the text is not a JSON object or has no "status".
		parserResultResponse.setStatus(5004);
		JSONObject result = null;
		try {
			result = new JSONObject(respStr);
			parserResultResponse.setStatus(result.getInt("status"));
			parserResultResponse.setMsg(result.getString("msg"));
			if (parserResultResponse.getStatus() == 2) {
				parserResultResponse.setStatus(5005);
			}
			if (parserResultResponse.getStatus() == 0) {
				parserResultResponse.setStatus(200);
			}
			JSONObject data = result.getJSONObject("data");
			if (data != null && !TextUtils.isEmpty(data.toString())) {
				Object body = parseBody(data.toString());
				parserResultResponse.setData(body);
			}
		} catch (JSONException e) {
			// Retries "data" as an array. If the exception came from a missing "msg", the raw
			// status stays without the 0 or 2 remapping.
			try {
				if (result != null) {
					// jsonobject解析出错，就用jsonarray
					JSONArray data = result.getJSONArray("data");
					if (data != null && !TextUtils.isEmpty(data.toString())) {
						Object body = parseBody(data.toString());
						parserResultResponse.setData(body);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// If the array retry also fails, the status becomes 5004 unless isNoLogin()
				// reports true.
				if (!parserResultResponse.isNoLogin()) {
					parserResultResponse.setStatus(5004);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return parserResultResponse;
	}

	/**
	 * Subclasses return true to send the whole response text to parseBody.
	 */
	protected boolean isGetAllJson() {
		return false;
	}

	/**
	 * Receives either the text of the "data" member or the whole response, depending on
	 * isGetAllJson.
	 */
	protected abstract Object parseBody(String respStr);

	protected abstract Object parseFakeBody(String respStr);
}
