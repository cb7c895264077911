package com.valrovia.addon.sdk.cloud.upload.http;

import android.content.Context;

import httpclient.BizWhitelist;

/**
 * Holds the context and creates one BizWhitelist client per instance. Nothing else is exposed.
 */
public class HttpRequest {
	
	private Context context;
	private BizWhitelist client;
	
	public HttpRequest(Context context) {
        this.context = context;
		client = new BizWhitelist();
	}
}
