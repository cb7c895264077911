/*
 * Shared singleton that owns the single Volley request queue and fills request header maps.
 * Request classes call the hostAddHeader* helpers from their getHeaders with the URL's host. The
 * JSON and string variants also set a JSON Content-Type, and the form variant does not.
 */
package com.baidu.robot.framework.network.http;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;
import com.baidu.robot.thirdparty.volleyBd.RequestQueue;
import com.baidu.robot.thirdparty.volleyBd.VolleyError;
import com.baidu.robot.thirdparty.volleyBd.toolbox.Volley;

import java.util.Map;

public class HttpManager {

	private static HttpManager mInstance;
	private RequestQueue requestQueue;
	
	private static final String USER_AGENT="User-Agent"; 
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String COOKIES = "Cookie";

	private static final String APP_ID= "appid";
	private static final String APP_KEY= "appkey";

	public static HttpManager getInstance() {
		if (mInstance == null) {
			// Double-checked creation; the lock is taken on the DuerSDKImpl class object, not on
			// HttpManager.
			synchronized (DuerSDKImpl.class) {
				if (mInstance == null) {
					mInstance = new HttpManager();
				}
			}
		}
		return mInstance;
	}
	
	
	/**
	 * Created lazily under the instance lock, so only one queue is ever built.
	 */
	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(DuerSDKImpl.getInstance().getmContext());
		}
		return requestQueue;
	}
	
	/**
	 * cancel request
	 */
	public void onCancel(){
		// Cancels the queued requests whose tag equals HttpManager's class name.
		requestQueue.cancelAll(this.getClass().getName());
	}
	
	
	/**
	 * add header & set body content-type
	 * @param headers
	 */
	public void hostAddHeaderStringReq(Map<String, String> headers, String host){
		addHeader(headers, host);
		headers.put(CONTENT_TYPE, "application/json");
	}
	
	/**
	 * add header & set body content-type
	 * @param headers
	 */
	public void hostAddHeaderJsonReq(Map<String, String> headers, String host){
		addHeader(headers, host);
		headers.put(CONTENT_TYPE, "application/json");
	}

	public void hostAddHeaderFormReq(Map<String, String> headers, String host){
		addHeader(headers, host);
	}

	/**
	 * Hosts ending in ".baidu.com" get a cookie built as "BDUSS=<value>;", and only when the login
	 * holds a value. Other hosts get whatever the WebView cookie store has for that host. An empty
	 * host skips cookies but still gets the headers below.
	 */
	private void addHeader(Map<String, String> headers, String host){
		try {
			if (!TextUtils.isEmpty(host)) {
				if(host.endsWith(".baidu.com")){
					//该域名通过bduss传递用户信息
					if (!TextUtils.isEmpty(DuerSDKImpl.getLogin().getBduss())) {
						headers.put(COOKIES, "BDUSS="+DuerSDKImpl.getLogin().getBduss()+";");
					}
				}else{
					//其它域名通过cookie传递
					String cookie = CookieManager.getInstance().getCookie(host);
					if (!TextUtils.isEmpty(cookie)) {
						headers.put(COOKIES, cookie);
					}
				}
			}

			// The extended agent comes first, so "X/1 " plus "Y/2" gives "X/1 Y/2".
			String userAgent = DuerSDKImpl.getSdkConfig().getExtendUserAgent() + DuerSDKImpl.getSdkConfig().getUserAgent();
			if(!TextUtils.isEmpty(userAgent)){
				headers.put(USER_AGENT, userAgent);
			}
			// appid and appkey are put without any emptiness check.
			headers.put(APP_ID, SdkVerifyManager.getInstance().getAppId());
			headers.put(APP_KEY, SdkVerifyManager.getInstance().getAppKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by the requester's error listener after the listener callback; the body is empty.
	 */
	public void onErrorResponse(BaseResponse response, VolleyError error){

	}

}
