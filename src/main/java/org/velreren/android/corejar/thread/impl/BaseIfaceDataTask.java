package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Base of the core library's interface tasks: a subclass gives the request URL for the caller's
 * values (getUrl) and parses a response (paras); todo sends the request and hands the raw
 * response to the callback, whose owner parses it with paras. Also the JSON reading helpers
 * that the subclasses' parsers use.
 */
public abstract class BaseIfaceDataTask implements IDataTask {

    private Hashtable<String, String> requestHeader;

    /**
     * The task's method code.
     */
    protected abstract int getMethod();

    /**
     * The request URL for the caller's values, or null/empty when they are not enough.
     */
    protected abstract String getUrl(Context context, Object... params);

    /**
     * Parses a response into the task's result; null when it cannot.
     */
    public abstract Object paras(Context context, Object result);

    /**
     * Whether the request goes as a GET; otherwise it is POSTed.
     */
    protected boolean isGet() {
        return false;
    }

    protected Hashtable<String, String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Hashtable<String, String> header) {
        this.requestHeader = header;
    }

    /**
     * Sends the request built from params. The callback hears the response text, or a network
     * exception when no URL could be built or the request failed.
     */
    public void todo(Context context, String tag, final AbsOnAnyTimeCallBack callback, Object... params) {
        String url = getUrl(context, params);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onNetWorkException();
            }
            return;
        }
        Request.Builder<String> builder = new Request.Builder<String>()
                .url(url)
                .method(isGet() ? Request.Method.GET : Request.Method.POST)
                .tag(tag);
        Hashtable<String, String> headers = getRequestHeader();
        if (headers != null && !headers.isEmpty()) {
            Hashtable<String, String> sent = new Hashtable<>();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    sent.put(header.getKey(), header.getValue());
                }
            }
            builder.setHeaders(sent);
        }
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.onPostExecuteCallBack(response);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (callback != null) {
                    callback.onNetWorkException(e);
                }
            }
        });
    }

    // ---- reading a response -------------------------------------------------------------

    protected String readString(JSONObject json, String key, String defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    protected String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    protected int readInt(JSONObject json, String key, int defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    protected int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    protected long readLong(JSONObject json, String key, long defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    protected JSONObject readObj(JSONObject json, String key) {
        return json == null || TextUtils.isEmpty(key) ? null : json.optJSONObject(key);
    }

    protected JSONObject readObj(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    protected JSONArray readArr(JSONObject json, String key) {
        return json == null || TextUtils.isEmpty(key) ? null : json.optJSONArray(key);
    }
}
