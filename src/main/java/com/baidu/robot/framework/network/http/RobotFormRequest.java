/*
 * Volley JSON-object request that can send a form-encoded string in place of its JSON body and
 * still parses the reply as JSON. getBody and getBodyContentType switch to the form string when
 * one is set. getHeaders adds the common headers for the URL's host through HttpManager's form
 * helper, which sets no Content-Type, then merges the per-request tempHeaders.
 */
package com.baidu.robot.framework.network.http;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.robot.thirdparty.volleyBd.AuthFailureError;
import com.baidu.robot.thirdparty.volleyBd.Request;
import com.baidu.robot.thirdparty.volleyBd.Response;
import com.baidu.robot.thirdparty.volleyBd.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RobotFormRequest extends JsonObjectRequest {

	/**
	 * Form text such as "a=1&b=2"; when it is null or empty, the JSON body is used instead.
	 */
	private String mFormBody;

	public String getmFormBody() {
		return mFormBody;
	}

	public void setmFormBody(String mFormBody) {
		this.mFormBody = mFormBody;
	}

	public RobotFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,int mTimeOut) {
		super(method, url, jsonRequest, listener, errorListener);
		this.timeOut=mTimeOut;
	}

	public RobotFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,int mTimeout,String mFormBody) {
		super(method, url, jsonRequest, listener, errorListener);
		this.timeOut=mTimeout;
		this.mFormBody = mFormBody;
	}

	/**
	 * The constructor the requester uses; tempHeaders must be non-null when getHeaders runs.
	 */
	public RobotFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
							Response.ErrorListener errorListener,int mTimeout,String mFormBody, Map<String, Request.OurHeader> tempHeaders) {
		super(method, url, jsonRequest, listener, errorListener);
		this.timeOut=mTimeout;
		this.mFormBody = mFormBody;
		this.tempHeaders = tempHeaders;
	}

	public RobotFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String mFormBody) {
		super(method, url, jsonRequest, listener, errorListener);
		this.mFormBody = mFormBody;
	}

	public RobotFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	public String getBodyContentType() {
		// Only a POST with a form body uses the form content type; otherwise keep the JSON default.
		if (getMethod() == 1 && !TextUtils.isEmpty(mFormBody)) { // POST
			return "application/x-www-form-urlencoded";
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() {
		try {
			if (!TextUtils.isEmpty(mFormBody)) {
				// Encoded as UTF-8 and sent as given, with no URL encoding applied here.
				return mFormBody.getBytes("utf-8");
			}
			return super.getBody();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this JSON fallback is not
			// expected to run.
			return super.getBody();
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// Unlike in RobotBodyRequest, the map is not cleared first, so entries from an earlier
		// call remain and non-replace values are appended to them again.
		if (!TextUtils.isEmpty(getUrl())) {
			String host = Uri.parse(getUrl()).getHost();
			if (!TextUtils.isEmpty(host)) {
				HttpManager.getInstance().hostAddHeaderFormReq(headers, host);
			}
		}

		// The same merge rule as RobotBodyRequest applies: append with ";" for Cookie or a space
		// otherwise, or replace when isReplace is set, then trim.
		Iterator<Map.Entry<String, Request.OurHeader>> it = tempHeaders.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Request.OurHeader> entry = it.next();
			String k = entry.getKey();
			Request.OurHeader v = entry.getValue();

			String saveValue = headers.get(k);

			if (saveValue == null) {
				saveValue = "";
			}

			if (!v.isReplace) {
				saveValue = saveValue + ("Cookie".equals(k) ? ";" : " ") + v.value;
			} else {
				saveValue = v.value;
			}
			headers.put(k, saveValue.trim());
		}
		return headers;
	}
}
