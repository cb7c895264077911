/*
 * Keeps the callbacks of pending requests and groups the requests by QoS type, so one group can be
 * cancelled together. addRequest writes to both maps: the callback goes under the request's
 * hashCode and the request goes under its non-zero QoS type. Both maps are concurrent and each
 * group list is copy-on-write, so threads may add, read and remove at the same time.
 */
package com.velreren.video.child.httpmanager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lanmetra.RequestParams;
import logging.Logger2;

@SuppressWarnings("WeakerAccess")
public class CallbackCache {

    private ConcurrentHashMap<Integer, ResponseCallback> callbacks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<RequestParams>> requestLists = new ConcurrentHashMap<>();

    public CallbackCache() {
    }

    private void putCallback(int key, ResponseCallback callback) {
        Logger2.logValues(HttpConstants.HTTP_TAG, "addCallBackCache", " key=", key, " callback=", callback);
        // ConcurrentHashMap rejects null values, so a null callback is only logged and is not
        // stored.
        if (callback == null) {
            return;
        }
        callbacks.put(key, callback);
    }

    /**
     * A new list is published with putIfAbsent, so threads adding under the same new key at once
     * share one list.
     */
    private void putRequest(int key, RequestParams request) {
        CopyOnWriteArrayList<RequestParams> list = requestLists.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<RequestParams> existing = requestLists.putIfAbsent(key, list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(request);
    }

    public void addRequest(RequestParams requestParams, ResponseCallback callback) {
        final int qosType = requestParams.getQosType();
        // Type 0 means ungrouped: the request is not listed, so cancelling by key cannot reach it,
        // but its callback is still stored.
        if (qosType != 0) {
            putRequest(qosType, requestParams);
        }
        // getCallback must be given the same hashCode; two requests with equal hash codes share
        // one slot, and the later callback replaces the earlier one.
        putCallback(requestParams.hashCode(), callback);
    }

    public ResponseCallback getCallback(int key) {
        Logger2.logValues(HttpConstants.HTTP_TAG, "getRequestCallBackList", " key=", key);
        return callbacks.get(key);
    }

    /**
     * Returns the live list rather than a copy, or an immutable empty list when the key has no
     * group.
     */
    public List<RequestParams> getRequests(int key) {
        CopyOnWriteArrayList<RequestParams> requests = requestLists.get(key);
        if (requests == null) {
            return Collections.emptyList();
        }
        return requests;
    }

    public void removeRequests(int key) {
        requestLists.remove(key);
    }

    public void removeCallback(int key) {
        ResponseCallback  callback = callbacks.remove(key);
        Logger2.logValues(HttpConstants.HTTP_TAG, "removeCallBack", " key=", key, " callback=", callback);
    }

}
