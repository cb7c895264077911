/*
 * Sends GET and form-encoded POST requests through a caller-supplied OkHttpClient and turns each
 * reply into a NetworkResponse. Both public methods build a request that bypasses the HTTP cache,
 * then pass it to one private helper. The helper runs the call synchronously on the calling thread
 * and catches I/O failures instead of throwing them.
 */
package com.iqiyi.qystatistics.network.impl;

import android.support.annotation.NonNull;

import com.iqiyi.qystatistics.util.ErrorLogger;
import com.iqiyi.qystatistics.util.ResponseFactory;
import com.iqiyi.qystatistics.network.INetworkClient;
import com.iqiyi.qystatistics.network.NetworkResponse;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp网络请求类
 */
public class OkHttpNetworkClient implements INetworkClient {
    /**
     * The params string becomes the POST body unchanged, so it must already be in
     * key=value&key=value form.
     */
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final OkHttpClient client;

    /**
     * 构造函数
     * @param client OkHttp的客户端，用于专门用于本用途的网络访问
     */
    public OkHttpNetworkClient(OkHttpClient client) {
        // Rejecting null here means the request methods never need to check the client.
        if (null == client) {
            throw new IllegalArgumentException("OkHttpClient can not be null!");
        }
        this.client = client;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public NetworkResponse sendGet(String url) {
        final Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get()
                .url(url)
                .build();
        return executeRequest(request);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public NetworkResponse sendPost(String url, String params) {
        final RequestBody requestBody = RequestBody.create(FORM_MEDIA_TYPE, params);
        final Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(requestBody)
                .url(url)
                .build();
        return executeRequest(request);
    }

    @NonNull
    private NetworkResponse executeRequest(Request request) {
        NetworkResponse networkResponse;

        final Call call = client.newCall(request);
        try {
            // execute() blocks until the reply arrives, so this must not run on Android's main
            // thread.
            final Response response = call.execute();
            final int code = response.code();
            final ResponseBody body = response.body();
            // The body text is preferred, and body.string() reads and closes the body. With no
            // body, the HTTP status message is used instead.
            if (null != body) {
                networkResponse = new NetworkResponse(code, body.string());
            } else {
                networkResponse = new NetworkResponse(code, response.message());
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            // A network failure becomes whatever ResponseFactory builds from null, so callers get
            // a response object rather than an exception.
            networkResponse = ResponseFactory.create(null);
        }
        return networkResponse;
    }
}
