/*
 * Sends a string request with a raw byte body set by the caller. The body content type comes from
 * a non-empty Content-Type header when one is present, and from the base class otherwise.
 * getHeaders rebuilds the inherited header map on every call: it clears the map, adds host headers
 * through HttpManager, then merges the extra headers the same way the JSON request does.
 */
package com.baidu.robot.framework.network.http;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.robot.thirdparty.volleyBd.AuthFailureError;
import com.baidu.robot.thirdparty.volleyBd.Request;
import com.baidu.robot.thirdparty.volleyBd.Response;
import com.baidu.robot.thirdparty.volleyBd.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

public class RobotWebHttpRequest extends StringRequest {

	private byte[] body;

	@Override
	public byte[] getBody() {
		// Returns exactly the bytes given to setBody, or null if none were set.
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public RobotWebHttpRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, Request.OurHeader> tempHeaders, int timeout) {
		super(method, url, listener, errorListener);
		this.timeOut = timeout;
		this.tempHeaders = tempHeaders;
	}

	@Override
	public String getBodyContentType() {
		// Falls back to the base class's type when headers is null or holds no non-empty
		// Content-Type.
		String ttt = super.getBodyContentType();
		if (headers != null) {
			String t = headers.get("Content-Type");
			if (!TextUtils.isEmpty(t)) {
				ttt = t;
			}
		}
		return ttt;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (headers != null) {
			// Clearing first means repeated calls rebuild the same values instead of appending the
			// merged headers again.
			headers.clear();
		}
		if (!TextUtils.isEmpty(this.getUrl())) {
			//业务request可以在这里添加自己的header
			String host = Uri.parse(this.getUrl()).getHost();
			if (!TextUtils.isEmpty(host)) {
				HttpManager.getInstance().hostAddHeaderJsonReq(headers, host);
			}
		}

		Iterator<Map.Entry<String, Request.OurHeader>> it = tempHeaders.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Request.OurHeader> entry = it.next();
			String k = entry.getKey();
			Request.OurHeader h = entry.getValue();
			String s = headers.get(k);
			if (s == null) {
				s = "";
			}
			// Same merge as the JSON request: Cookie values join with ';', others with a space,
			// and replace headers take the new value in place of the existing one.
			if (!h.isReplace) {
				s += ("Cookie".equals(k) ? ";" : " ") + h.value;
			} else {
				s = h.value;
			}
			// trim drops only whitespace, so a Cookie with no earlier value keeps its leading ';'.
			headers.put(k, s.trim());
		}

		return headers;
	}
}
