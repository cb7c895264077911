/*
 * Holds the pieces of one HTTP request: the URL, a map of header merge entries, the GET and POST
 * parameter maps, a raw body, a form body and a JSON object. params2String turns a parameter map
 * into URL-encoded key=value pairs joined by '&'. toString(flag) uses it to encode either map, and
 * getUrl uses it to append the GET parameters when isAppUrl() holds.
 */
package com.baidu.robot.framework.network.http;

import android.text.TextUtils;

import com.baidu.robot.thirdparty.volleyBd.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RobotParentRequestData extends HttpRequestData {

	private Map<String, Request.OurHeader> headers;
	private Map<String, String> postParams = new HashMap<String, String>();
	private Map<String, String> getParams = new HashMap<String, String>();
	private String formBody;
	private byte[] body;
	private JSONObject jsonObject;

	public Map<String, Request.OurHeader> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, Request.OurHeader> headers) {
		this.headers = headers;
	}

	public void addHeader(String name, Request.OurHeader header) {
		// A second header under the same name overwrites the first.
		this.headers.put(name, header);
	}

	public RobotParentRequestData(String url) {
		// Creating the map here lets addHeader work straight after construction; setHeaders can
		// later swap the whole map.
		headers = new HashMap<String, Request.OurHeader>();
		this.setUrl(url);
	}

	public String getFormBody() {
		return formBody;
	}

	public void setFormBody(String formBody) {
		this.formBody = formBody;
	}

	/**
	 * @return the postParams
	 */
	public Map<String, String> getPostParams() {
		return postParams;
	}

	/**
	 * @param postParams the postParams to set
	 */
	public void setPostParams(Map<String, String> postParams) {
		this.postParams = postParams;
	}

	/**
	 * @return the getParams
	 */
	public Map<String, String> getGetParams() {
		return getParams;
	}

	/**
	 * @param getParams the getParams to set
	 */
	public void setGetParams(Map<String, String> getParams) {
		this.getParams = getParams;
	}

	public void setJsonObject(JSONObject json) {
		this.jsonObject = json;
	}

	/**
	 * Null keys are skipped. Values are URL-encoded with HttpRequestData.encode, and a null or
	 * empty value leaves "key=". For example, {a:"x y", b:""} gives "a=x+y&b=", with the pairs in
	 * HashMap order. A null map gives "".
	 */
	public String params2String(Map<String, String> params) {
		if (params != null) {
			StringBuffer sb = new StringBuffer();

			for (String key : params.keySet()) {
				if (key != null) {
					String v = params.get(key);
					sb.append(key);
					sb.append('=');
					try {
						if (!TextUtils.isEmpty(v)) {
							sb.append(URLEncoder.encode(v, HttpRequestData.encode));
						}
					} catch (UnsupportedEncodingException e) {
						// If the charset is not supported, the value is left out and the pair
						// reads "key=".
						sb.append("");
					}
					sb.append('&');
				}
			}
			// Drops the trailing '&'. An empty map leaves sb empty, so nothing is removed.
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return "";
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void addPostParam(String key, String value) {
		// Pairs with a null key or value are dropped without notice.
		if (key != null && value != null) {
			postParams.put(key, value);
		}
	}

	public void addGetParam(String key, String value) {
		if (key != null && value != null) {
			getParams.put(key, value);
		}
	}

	@Override
	public String toString(boolean flag) {
		// true encodes postParams; false encodes getParams.
		if (flag) {
			return params2String(postParams);
		} else {
			return params2String(getParams);
		}
	}

	@Override
	public String getUrl() {
		if (getParams.size() > 0 && isAppUrl()) {
			int i = url.indexOf('?');
			if (i > 0) {
				return url + "&" + params2String(getParams);
			} else {
				return url + "?" + params2String(getParams);
			}
		}
		return url;
	}

	/**
	 * Resets only the URL and both parameter maps; headers, body, formBody and jsonObject keep
	 * their values.
	 */
	public void clearUrl() {
		this.postParams.clear();
		this.getParams.clear();
		url = "";
	}

	public JSONObject getJsonObject() {
		// When unset, each call returns a new empty object, so changes made to it are not kept.
		return jsonObject == null ? new JSONObject() : jsonObject;
	}
}
