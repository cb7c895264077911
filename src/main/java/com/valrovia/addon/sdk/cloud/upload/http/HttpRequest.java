package com.valrovia.addon.sdk.cloud.upload.http;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpAsyncClient;

/**
 * Holds the context and creates one HttpAsyncClient per instance. Nothing else is exposed.
 */
public class HttpRequest {
	
	private Context context;
	private HttpAsyncClient client;
	
	public HttpRequest(Context context) {
        this.context = context;
		client = new HttpAsyncClient();
	}
}
