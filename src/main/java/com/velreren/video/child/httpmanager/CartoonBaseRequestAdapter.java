/*
 * Base for network request adapters: subclasses implement asynchronous sending, synchronous
 * execute and single-request cancellation, while this class keeps the bookkeeping. One static
 * CartoonRequestCache shared by every adapter instance groups requests under their request key and
 * maps each request's hashCode to its callback. A per-instance list marks requests whose results
 * are to be delivered on a worker thread. cancleRequest walks a key's group, flags each request
 * cancelled and drops its callback and worker-thread mark, then removes the whole group.
 */
package com.velreren.video.child.httpmanager;

import android.content.Context;

import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供不同网络请求的适配实现
 * 
 */
public abstract class CartoonBaseRequestAdapter {

    /**
     * Static, so a callback stored through one adapter can be looked up or removed through any
     * other.
     */
    private static final CartoonRequestCache requestCache = new CartoonRequestCache();
    /**
     * Copy-on-write, so threads can iterate this list while requests are added or removed without
     * a ConcurrentModificationException.
     */
    public final List<CartoonRequestImpl> mWorkThreadCallbackRequests = new CopyOnWriteArrayList<CartoonRequestImpl>();

    /**
     * 需要在工作线程返回结果的请求，添加在此数组里面
     *
     * @param request
     */
    public void requestWorkThreadCallback(CartoonRequestImpl request) {
        mWorkThreadCallbackRequests.add(request);
    }

    public void removeWorkThreadCallback(CartoonRequestImpl request) {
        mWorkThreadCallbackRequests.remove(request);
        // Also drops the callback, so a later getRequestCallBack with this request's hashCode
        // returns null.
        requestCache.removeCallBack(request.hashCode());
    }

    protected void addRequestCache(CartoonRequestImpl request, IRequestCallBack callBack) {
        requestCache.addCache(request, callBack);
    }

    protected void removeRequestFromCache(CartoonRequestImpl request) {
        // Key 0 means ungrouped: addCache never files such a request under a key, so there is
        // nothing to remove.
        int key = request.getRequestKey();
        if (key != 0){
            List<CartoonRequestImpl> requests = requestCache.getRequestList(key);
            // An absent key also yields an empty list, so this branch covers both cases; a group
            // emptied by the removal below stays mapped until a later call or cancleRequest clears
            // it.
            if (requests.isEmpty()) {
                requestCache.removeCache(key);
            } else {
                requests.remove(request);
            }
        }
    }

    /**
     * The hash must be the request's hashCode, which is how addCache stored the callback; unknown
     * hashes give null.
     */
    public IRequestCallBack getRequestCallBack(int hash){
        return requestCache.getRequestCallBackList(hash);
    }

    /**
     * 取消该http队列里所有的所有请求
     *
     * @param key
     */
    public void cancleRequest(int key) {
        List<CartoonRequestImpl> requests = requestCache.getRequestList(key);
        if (requests.isEmpty()) {
            requestCache.removeCache(key);
        } else {
            // The list is the cache's own copy-on-write list, so this loop runs over a snapshot
            // and is unaffected by the removals inside it.
            for (CartoonRequestImpl request : requests) {
                request.setCancel();
                requestCache.removeCallBack(request.hashCode());
                removeWorkThreadCallback(request);
            }
            requestCache.removeCache(key);
        }
    }

    public abstract void sendRequest(Context context, CartoonRequestImpl request,
                                     IRequestCallBack callBack, CartoonBaseResponseAdapter adapter, Object... params);

    public abstract void sendRequest(Context context, CartoonRequestImpl request,
                                     IRequestCallBack callBack, Object... params);

    public abstract Object execute(Context context, CartoonRequestImpl request, Object... params);

    public abstract void cancelRequest(CartoonRequestImpl request);
}
