/*
 * Abstract contract for running Request2 objects: building a key string for a request, synchronous
 * execution that returns a typed result, a plain send, an asynchronous send that reports through
 * RequestCallback and ResponseAdapter, and a variant with retries.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;

import org.teldetix.video.playernetwork.response.ResponseAdapter;

public abstract class HttpRequestExecutor {
    public abstract String buildRequestKey(Object obj);

    public abstract <T> T executeSync(Context context, Request2<T> request2, Object... objArr);

    public abstract void sendRequest2(Request2 request2);

    public abstract void sendRequestAsync(Context context, Request2 request2, RequestCallback requestCallback, ResponseAdapter responseAdapter, Object... objArr);

    public abstract void sendRequestWithRetry(Context context, Request2 request2, RequestCallback requestCallback, ResponseAdapter responseAdapter, Object... objArr);
}
