/*
 * Asynchronous client that makes the base class's queued send and cancel available to callers
 * outside the subclass.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;

import java.io.IOException;

public class HttpAsyncClient extends HttpBaseClient {
	public HttpAsyncClient() {
	}

	/**
	 * Widens cancelRequests to public and keeps the base behaviour.
	 */
	@Override
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		super.cancelRequests(context, mayInterruptIfRunning);
	}

	public void sendRequest(RequestParams params, IRequestListener responseHandler) {
		try {
			sendAsyncRequest(params, responseHandler);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
