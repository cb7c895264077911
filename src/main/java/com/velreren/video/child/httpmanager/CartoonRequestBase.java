/*
 * Base for request senders: subclasses execute and cancel requests, and this class keeps their
 * callbacks and request groups in one CallbackCache, reached through cacheRequest and getCallback.
 * cancelRequests cancels a whole group by key.
 */
package com.velreren.video.child.httpmanager;

import android.content.Context;

import java.util.List;

import lanmetra.RequestParams;

public abstract class CartoonRequestBase {

    /**
     * Static, so every subclass and instance reads and writes the same cache.
     */
    private static final CallbackCache cache = new CallbackCache();

    public abstract void executeRequest(Context context, RequestParams model,
                                        ResponseCallback callBack, ResponseParser responseAdapter, Object... tags);

    public abstract void executeRequestWithContext(Context context, RequestParams model,
                                                   ResponseCallback callBack, ResponseParser responseAdapter, Object... tags);

    public abstract void doCancel(RequestParams requestModel);

    protected void cacheRequest(RequestParams requestParams, ResponseCallback callback) {
        cache.addRequest(requestParams, callback);
    }

    protected ResponseCallback getCallback(int key) {
        return cache.getCallback(key);
    }

    /**
     * Each listed request is cancelled and its callback dropped before the group entry is removed;
     * an empty or unknown key only removes the entry.
     */
    public void cancelRequests(int key) {
        List<RequestParams> list = cache.getRequests(key);
        if (list.isEmpty()) {
            cache.removeRequests(key);
            return;
        }
        for (RequestParams request : list) {
            request.cancel();
            cache.removeCallback(request.hashCode());
            removeRequest(request);
        }
        cache.removeRequests(key);
    }

    public void removeRequest(RequestParams request) {
        cache.removeCallback(request.hashCode());
    }

}
