/*
 * Static entry points for player network calls. Each one hands its work to a single
 * HttpRequestExecutor kept in a static field, so setExecutor must run before any request has an
 * effect. The NoAdapter variants, sendRequest and request all pass a null ResponseAdapter to the
 * same executor methods. cancel is the one method that never touches the executor.
 */
package app.playernetwork.facade;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.HttpRequestExecutor;
import org.teldetix.video.playernetwork.httprequest.Request2;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.response.ResponseAdapter;

/**
 * Forwards player network requests to the executor registered first; does nothing while none is set.
 */
public class RequestFacade {

    /**
     * Written only while still null, so a later setExecutor call cannot replace it; a null
     * argument leaves the slot open for the next call.
     */
    private static HttpRequestExecutor mExecutor;

    public static void setExecutor(HttpRequestExecutor executor) {
        if (mExecutor == null) {
            mExecutor = executor;
        }
    }

    public static void sendRequest2(Request2 request) {
        if (mExecutor != null) {
            mExecutor.sendRequest2(request);
        }
    }

    public static <T> T executeSync(Context context, Request2<T> request, Object... params) {
        if (mExecutor != null) {
            return mExecutor.executeSync(context, request, params);
        }
        // Without an executor the caller gets null, the same value a request could return on its
        // own.
        return null;
    }

    public static String buildRequestKey(Object params) {
        if (mExecutor != null) {
            return mExecutor.buildRequestKey(params);
        }
        // Fallback when no executor is set: null params give an empty key, and any other params
        // give their toString.
        return params == null? "" : params.toString();
    }

    public static void sendRequestAsync(Context context, Request2 request, RequestCallback requestCallback, ResponseAdapter responseAdapter, Object... params) {
        if (mExecutor != null) {
            mExecutor.sendRequestAsync(context, request, requestCallback, responseAdapter, params);
        }
    }

    public static void sendRequestAsyncNoAdapter(Context context, Request2 request, RequestCallback requestCallback, Object... params) {
        if (mExecutor != null) {
            // Same executor call as sendRequestAsync, with the adapter fixed to null.
            mExecutor.sendRequestAsync(context, request, requestCallback, null, params);
        }
    }

    public static void sendRequestWithRetry(Context context, Request2 request, RequestCallback requestCallback, ResponseAdapter responseAdapter, Object... params) {
        if (mExecutor != null) {
            mExecutor.sendRequestWithRetry(context, request, requestCallback, responseAdapter, params);
        }
    }

    public static void sendRequestWithRetryNoAdapter(Context context, Request2 request, RequestCallback requestCallback, Object... params) {
        if (mExecutor != null) {
            mExecutor.sendRequestWithRetry(context, request, requestCallback, null, params);
        }
    }

    /**
     * Marks the request cancelled: from then on its isCancel answers true.
     */
    public static void cancel(Request2 request) {
        if (request != null) {
            // Only flags the request object, so it works even before an executor is set.
            request.setCancel();
        }
    }

    /** Sends the request asynchronously with its URL params; the callback hears the result. */
    public static void sendRequest(Context context, Request2 request, RequestCallback requestCallback, Object... params) {
        sendRequestAsyncNoAdapter(context, request, requestCallback, params);
    }

    /**
     * The same asynchronous send as sendRequest, under the name the player's coupon and tip
     * requests use.
     */
    public static void request(Context context, Request2 request, RequestCallback requestCallback, Object... params) {
        sendRequestAsyncNoAdapter(context, request, requestCallback, params);
    }
}
