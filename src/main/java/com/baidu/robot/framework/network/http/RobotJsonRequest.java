/*
 * Builds a JSON request that carries a timeout, a map of extra headers and a map of form
 * parameters. Each call to getHeaders fills the inherited header map in two steps. First,
 * HttpManager adds headers for the URL's host. Then each extra header is merged in, either
 * appended to an existing value or replacing it. The form parameters live in postMap and reach the
 * base class through getParams.
 */
package com.baidu.robot.framework.network.http;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.robot.thirdparty.volleyBd.AuthFailureError;
import com.baidu.robot.thirdparty.volleyBd.NetworkResponse;
import com.baidu.robot.thirdparty.volleyBd.Request;
import com.baidu.robot.thirdparty.volleyBd.Response;
import com.baidu.robot.thirdparty.volleyBd.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RobotJsonRequest extends JsonObjectRequest {
	/**
	 * Starts empty, so getParams returns a map even when setPostMap is never called.
	 */
	private Map<String, String> postMap = new HashMap<String, String>();

	public RobotJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public RobotJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, int timeOut) {
		super(method, url, jsonRequest, listener, errorListener);
		// timeOut and tempHeaders are inherited fields. The first constructor leaves both at the
		// base class's values, and this one sets only the timeout.
		this.timeOut = timeOut;
	}

	public RobotJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, Request.OurHeader> tempHeaders, int timeOut) {
		super(method, url, jsonRequest, listener, errorListener);
		this.timeOut = timeOut;
		this.tempHeaders = tempHeaders;
	}

	public Map<String, String> getPostMap() {
		return postMap;
	}

	@Override
	public void setPostMap(Map<String, String> postMap) {
		this.postMap = postMap;
	}

	@Override
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Host headers are added only when the URL is non-empty and parses to a host. A relative
		// path such as "/a/b" has no host, so this step is skipped.
		if (!TextUtils.isEmpty(this.getUrl())) {
			//业务request可以在这里添加自己的header
			String host = Uri.parse(this.getUrl()).getHost();
			if (!TextUtils.isEmpty(host)) {
				HttpManager.getInstance().hostAddHeaderJsonReq(headers, host);
			}
		}

		// When a header is not a replace header, its value is appended to any existing one. For
		// example, an existing Cookie "a=1" plus "b=2" gives "a=1;b=2", and an existing "x" plus
		// "y" under any other name gives "x y".
		Iterator<Map.Entry<String, Request.OurHeader>> it = tempHeaders.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Request.OurHeader> entry = it.next();
			String k = entry.getKey();
			Request.OurHeader h = entry.getValue();
			String s = headers.get(k);
			if (s == null) {
				s = "";
			}

			// A replace header writes its own value, trimmed, in place of any existing value.
			if (!h.isReplace) {
				s += ("Cookie".equals(k) ? ";" : " ") + h.value;
			} else {
				s = h.value;
			}
			// trim only removes whitespace. An appended header with no earlier value loses its
			// leading space, but a Cookie keeps its leading ';'.
			headers.put(k, s.trim());
		}

		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Hands postMap to the base class as the request's parameters.
		return postMap;
	}

	@Override
	protected NetworkResponse getFakeNetworkResponse() {
		return null;
	}

}
