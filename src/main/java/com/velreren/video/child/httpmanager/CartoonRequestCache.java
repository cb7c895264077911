/*
 * Keeps two in-memory maps: one groups requests under a non-zero request key in copy-on-write
 * lists, the other maps each request's hashCode to its callback. addCache fills both, or only the
 * callback map when the key is 0. Lookups return an empty list or null when nothing is stored, and
 * removals of unknown keys do nothing.
 */
package com.velreren.video.child.httpmanager;

import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;

/**
 * http缓存
 * 
 */
public class CartoonRequestCache {
    private SimpleArrayMap<Integer, IRequestCallBack> callBackMap = new SimpleArrayMap<Integer, IRequestCallBack>();
    private SimpleArrayMap<Integer, CopyOnWriteArrayList<CartoonRequestImpl>> requestListMap = new SimpleArrayMap<Integer, CopyOnWriteArrayList<CartoonRequestImpl>>();

    public void addCache(CartoonRequestImpl request, IRequestCallBack callBack) {
        int key = request.getRequestKey();
        if (key != 0) {
            putRequest(key, request);
        }
        // Keyed by hashCode, so if two requests share a hashCode the later callback replaces the
        // earlier one.
        putCallBack(request.hashCode(), callBack);
    }

    private void putRequest(int key, CartoonRequestImpl request) {
        CopyOnWriteArrayList<CartoonRequestImpl> requests = requestListMap.get(key);
        // The first request under a key creates its list; putting it back each time just
        // overwrites the same entry.
        if (requests == null) {
            requests = new CopyOnWriteArrayList<CartoonRequestImpl>();
        }
        requests.add(request);
        requestListMap.put(key, requests);
    }

    private void putCallBack(int hash, IRequestCallBack callBack) {
        DebugLog.v("CartoonRequestImpl", "addCallBackCache", " key=", hash, " callback=", callBack);
        callBackMap.put(hash, callBack);
    }

    public IRequestCallBack getRequestCallBackList(int hash){
        DebugLog.v("CartoonRequestImpl", "getRequestCallBackList", " key=", hash);
        return callBackMap.get(hash);
    }

    public List<CartoonRequestImpl> getRequestList(int key) {
        List<CartoonRequestImpl> requestList = requestListMap.get(key);
        // When present, the live cached list is returned, so a caller's removals change the cache;
        // the empty fallback is immutable and must not be modified.
        return requestList == null ? Collections.<CartoonRequestImpl> emptyList() : requestList;
    }

    public void removeCache(int key) {
        requestListMap.remove(key);
    }

    public void removeCallBack(int hash){
        // The removed callback, or null if none was stored, is kept only for the log line.
        IRequestCallBack callBack = callBackMap.remove(hash);
        DebugLog.v("CartoonRequestImpl", "removeCallBack", " key=", hash, " callback=", callBack);
    }
}
