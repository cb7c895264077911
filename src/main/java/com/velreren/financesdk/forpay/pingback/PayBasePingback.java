/*
 * Base for reusable pingbacks that collect keys in an insertion-ordered map. On send, the
 * subclass's fixed fields are appended and the map goes out either as GET query parameters or as a
 * POST "msg" field holding a JSON array with one URL-encoded object. The map is cleared after each
 * send, so one instance can be reused. T is the subclass type, so chained add calls return it
 * through me().
 */
package com.velreren.financesdk.forpay.pingback;

import android.text.TextUtils;

import logging.DbLog;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayBasePingback<T extends PayBasePingback> {
	/**
	 * One static callback serves every instance and every send.
	 */
	private static INetworkCallback<String> callback = new ClubRequestCallback();
	protected Map<String, String> params;
	private String url;

	public PayBasePingback(String url) {
		this(url, new LinkedHashMap<String, String>());
	}

	protected PayBasePingback(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public T add(String key, String value) {
		// The first value for a key wins until the next send clears the map. A null or empty value
		// is stored as "".
		if (!params.containsKey(key)) {
			if (TextUtils.isEmpty(value)) {
				params.put(key, "");
			} else {
				params.put(key, value);
			}
		}

		return me();
	}

	public void sendPost() {
		HttpRequest.Builder builder = new HttpRequest.Builder<>();
		// Fixed fields are added after the caller's keys, so a key the caller already set keeps
		// its value. For example, a caller-set "v" makes the fixed "v" be skipped.
		addFixedParams();
		builder.url(url).retryTime(0).method(HttpRequest.Method.POST).genericType(String.class);
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				jsonObject.put(entry.getKey(), URLEncoder.encode(entry.getValue()));
			}

			jsonArray.put(jsonObject);
			// The whole map travels as one string, for example msg=[{"k":"v1"}].
			builder.addParam("msg", jsonArray.toString());
		} catch (Exception e) {
			DbLog.e(e);
			DbLog.i("PayBasePingBack", "post to json error");
		}
		// The request is sent even if the JSON step failed, in which case it has no msg parameter.
		builder.build().sendRequest(callback);
		// The map is cleared right after sendRequest, whatever the outcome of the request.
		params.clear();
	}

	public void sendGet() {
		addFixedParams();
		HttpRequest.Builder builder = new HttpRequest.Builder<>();
		builder.url(url).retryTime(0).method(HttpRequest.Method.GET).genericType(String.class);

		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addParam(entry.getKey(), entry.getValue());
		}

		builder.build().sendRequest(callback);
		params.clear();
	}

	public void send() {
		// send always posts.
		sendPost();
	}

	protected abstract T addFixedParams();

	protected abstract T me();
}
