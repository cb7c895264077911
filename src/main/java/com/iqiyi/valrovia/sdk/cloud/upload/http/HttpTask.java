/*
 * Static helpers that forward start and cancel calls to a client passed in by the caller.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;

public final class HttpTask {

	public static void cancelAsyncContextRequest(Context context,
			HttpAsyncClient httpClient) {
		// Does nothing when either argument is null, and always passes true for
		// mayInterruptIfRunning.
		if (context != null && httpClient != null) {
			httpClient.cancelRequests(context, true);
		}
	}

	public static void startAsyncRequest(HttpAsyncClient httpClient, RequestParams params, IRequestListener responseHandler) {
		// The client is used without a null check, so null throws NullPointerException.
		httpClient.sendRequest(params, responseHandler);
	}

    public static String startSyncRequest(HttpSyncClient httpClient, RequestParams params){
       return httpClient.sendRequest(params);
    }
}
