/*
 * Volley string request that sends a byte array set by the caller as the body, with a fixed JSON
 * content type. Each getHeaders call rebuilds the header map: it clears it, adds the common
 * headers for the URL's host through HttpManager, then merges the per-request tempHeaders. Each
 * tempHeaders entry is appended or replaced according to its isReplace flag. StringRequest handles
 * the response without change.
 */
package com.baidu.robot.framework.network.http;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.robot.thirdparty.volleyBd.AuthFailureError;
import com.baidu.robot.thirdparty.volleyBd.NetworkResponse;
import com.baidu.robot.thirdparty.volleyBd.Request;
import com.baidu.robot.thirdparty.volleyBd.Response;
import com.baidu.robot.thirdparty.volleyBd.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

public class RobotBodyRequest extends StringRequest {
    /**
     * Set by the requester after construction; getBody returns it as is, so null means no body.
     */
    private byte[] body;

    @Override
    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public RobotBodyRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
    
	public RobotBodyRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener,int mTimeOut) {
		super(method, url, listener, errorListener);
		this.timeOut=mTimeOut;
	}

	/**
	 * The constructor the requester uses. tempHeaders is read by each getHeaders call and must be
	 * non-null by then.
	 */
	public RobotBodyRequest(int method, String url, Response.Listener<String> listener,
							Response.ErrorListener errorListener, Map<String, Request.OurHeader> tempHeaders,int mTimeOut) {
		super(method, url, listener, errorListener);
		this.timeOut=mTimeOut;
		this.tempHeaders = tempHeaders;
	}
    
    public Map<String, String> getPostMap() {
		return postMap;
	}

	@Override
	public void setPostMap(Map<String, String> postMap) {
		this.postMap = postMap;
	}

	public void setHeaders(Map<String, String> headers){
		this.headers = headers;
	}

	public RobotBodyRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener,int mTimeOut) {
		super(url, listener, errorListener);
		this.timeOut=mTimeOut;
	}

	public RobotBodyRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

		if (headers != null) {
			// Clearing first keeps a repeated getHeaders call from stacking appended values onto
			// the previous result.
			headers.clear();
		}
		if (!TextUtils.isEmpty(getUrl())) {
			String host = Uri.parse(getUrl()).getHost();
			if (!TextUtils.isEmpty(host)) {
				// Without a host, whether from an empty URL or one Uri cannot split, no cookie,
				// user agent, appid or Content-Type is added.
				HttpManager.getInstance().hostAddHeaderJsonReq(headers, host);
			}
		}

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
				// Appends with ";" for Cookie and " " for any other key. For example, an existing
				// "a" plus "b" gives "a b", and with no prior value " b" trims to "b".
				saveValue = saveValue + ("Cookie".equals(k) ? ";" : " ") + v.value;
			} else {
				saveValue = v.value;
			}
			// With replace set, v.value is stored in place of the old value.
			headers.put(k, saveValue.trim());
		}
		return headers;
	}

	@Override
	public void addHeadersValue(String key, String value) {
    	if (headers!=null) {
    		headers.put(key, value);
		}
	}
	
	public void addPostValue(String key, String value) {
    	if (postMap!=null) {
    		postMap.put(key, value);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return super.parseNetworkResponse(response);
	}

	@Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // getBody is overridden above and does not read this map.
        return postMap;
    }

	@Override
	public String getBodyContentType() {
		// Fixed, whatever the bytes hold.
		return "application/json";
	}
}
