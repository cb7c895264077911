package com.velreren.video.child.httpmanager;

import android.content.Context;

import com.velreren.video.child.httpmanager.impl.CartoonOkHttpRequestAdapter;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import lanmetra.OkHttpRequestAdapter;
import lanmetra.RequestParams;

public class CartoonRequestManager {

    private CartoonRequestBase requestHandler;
    /**
     * Sends the older CartoonRequestImpl requests; RequestParams requests go through requestHandler.
     */
    private final CartoonBaseRequestAdapter requestAdapter = new CartoonOkHttpRequestAdapter();
    /**
     * Built eagerly, so the OkHttp adapter is always installed first.
     */
    private final static CartoonRequestManager INSTANCE = new CartoonRequestManager();

    public static CartoonRequestManager getInstance() {
        return INSTANCE;
    }

    private CartoonRequestManager() {
        CartoonRequestBase requestImpl = new OkHttpRequestAdapter();
        setRequestHandler(requestImpl);
    }

    /**
     * Only the first handler is kept; the constructor already sets one, so later calls have no
     * effect.
     */
    public void setRequestHandler(CartoonRequestBase requestHandler) {
        if (this.requestHandler == null) {
            this.requestHandler = requestHandler;
        }
    }

    /**
     * 根据key值取消请求request
     */
    public void cancelByKey(int key) {
        if (requestHandler != null)
            requestHandler.cancelRequests(key);
    }

    /**
     * 根据request取消请求request
     */
    public void cancelRequest(RequestParams requestParams) {
        if (requestHandler != null)
            requestHandler.doCancel(requestParams);
    }

    public void sendWithParser(int key, RequestParams requestParams, ResponseCallback callBack, ResponseParser responseAdapter, Object... tags) {
        if (requestHandler != null) {
            // Sets the key as qos type before sending, so cancelByKey(key) can later cancel this
            // request.
            requestParams.setQosType(key);
            requestHandler.executeRequest(null, requestParams, callBack, responseAdapter, tags);
        }
    }


    public void send(int key, RequestParams requestParams, ResponseCallback callBack, Object... tags) {
        if (requestHandler != null) {
            requestParams.setQosType(key);
            requestHandler.executeRequest(null, requestParams, callBack, null, tags);
        }
    }

    @Deprecated
    public void sendWithContextAndParser(Context context, RequestParams requestParams, ResponseCallback callBack, ResponseParser responseAdapter, Object... tags) {
        // These context variants do not set a qos type, so cancelByKey does not reach them.
        if (requestHandler != null)
            requestHandler.executeRequest(context, requestParams, callBack, responseAdapter, tags);
    }

    @Deprecated
    public void sendWithContext(Context context, RequestParams requestParams, ResponseCallback callBack, Object... tags) {
        if (requestHandler != null)
            requestHandler.executeRequest(context, requestParams, callBack, null, tags);
    }

    public void sendAsync(Context context, RequestParams requestParams, ResponseCallback callBack, Object... tags) {
        if (requestHandler != null) {
            requestHandler.executeRequestWithContext(context, requestParams, callBack, null, tags);
        }
    }

    /**
     * Sends a CartoonRequestImpl request; the callback is answered through the request adapter.
     */
    public void sendRequest(Context context, CartoonRequestImpl request, IRequestCallBack callBack, Object... params) {
        requestAdapter.sendRequest(context, request, callBack, params);
    }

    public void sendRequest(Context context, CartoonRequestImpl request, IRequestCallBack callBack,
                            CartoonBaseResponseAdapter responseAdapter, Object... params) {
        requestAdapter.sendRequest(context, request, callBack, responseAdapter, params);
    }

    /**
     * Sends the request grouped under key, so cancleRequest(key) later cancels it.
     */
    public void sendRequest(int key, CartoonRequestImpl request, IRequestCallBack callBack, Object... params) {
        request.setRequestKey(key);
        requestAdapter.sendRequest(null, request, callBack, params);
    }

    /**
     * Cancels every CartoonRequestImpl request sent under this key.
     */
    public void cancleRequest(int key) {
        requestAdapter.cancleRequest(key);
    }

    public void cancleRequest(CartoonRequestImpl request) {
        requestAdapter.cancelRequest(request);
    }

}
