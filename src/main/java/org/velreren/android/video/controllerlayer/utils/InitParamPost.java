/*
 * Builds a startup-log URL once, at construction, and keeps it with the context and two key
 * strings.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;

import app.ads.CartoonApi;

public class InitParamPost {

	/*Context*/
	private Context context = null;

	private String url = null;
	/*Secret key*/
	private String secretKey = "YOUR_SECRET_KEY";
	private String signKey = "YOUR_SIGN_KEY";
	
	public InitParamPost(Context context) {
		this.context = context;
		// The suffix is appended with no separator, so the base URL must end with a slash for the
		// path to be well formed.
		StringBuffer urlBuf = new StringBuffer(CartoonApi.getBaseUrl());
		urlBuf.append("logs/startup?v=3");
		
		url = urlBuf.toString();
	}
}
