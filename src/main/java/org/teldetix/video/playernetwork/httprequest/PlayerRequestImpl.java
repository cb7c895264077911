/*
 * Mutable description of one HTTP request, which OKHttpRequestAdapter reads field by field in
 * buildRequest, plus a one-way cancel flag the adapter checks before delivering results. The
 * defaults are GET, a connect timeout of 10000, no retries, read and write timeouts of 0 (not
 * applied), automatic parameters on, security parameters off, and callbacks not on the worker
 * thread. getMethod, buildRequestUrl and autoAddNetSecurityParams return fixed values here. They
 * are not final, so a subclass can override them to change the method, the URL building or the
 * security parameters.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PlayerRequestImpl<T> implements IPlayerRequest {
    public final static int GET = 1;
    public final static int POST = 2;
    //这里空了的时候 解析的时候 认为是返回的String
    private Class<?> genericType;
    private boolean isFinish;
    private boolean isCancel;
    private String url;
    private String mJsonBody;
    private String mBodyContentType;
    /**
     * Hashtable rejects null keys and values with a NullPointerException. setmHeaders can swap in
     * any map, including null, which the adapter then skips.
     */
    private Map<String, String> mHeaders = new Hashtable();
    private List<? extends NameValuePair> mPostParams;

    /**
     * buildRequest passes maxRetries to maxRetry as is, so the default 0 is always sent.
     */
    private int maxRetries = 0;
    private int mConnectionTimeout = 10000;
    private boolean autoAddParams = true;
    /** default is 0, not take effect if connection read/write timeout <= 0.*/
    private int mConnectionReadTimeout = 0;
    private int mConnectionWriteTimeout = 0;
    private boolean isCallbackOnWorkThread = false;

    public Class<?> getGenericType() {
        if (genericType == null) {
            return String.class;
        }
        return genericType;
    }

    public void setGenericType(Class<?> genericType) {
        this.genericType = genericType;
    }

    /**
     * Nothing here clears the flag, so a reused request object stays cancelled and all its later
     * results are dropped.
     */
    public void setCancel() {
        isCancel = true;
    }

    /**
     * Always GET here, so the adapter's POST branch is reached only through a subclass override.
     */
    public int getMethod() {
        return GET;
    }

    /**
     * Ignores context and params and returns the URL given to setRequestUrl, or null if none was
     * set.
     */
    public String buildRequestUrl(Context context, Object... params) {
       return  url;
    }

    public String getJsonBody() {
        return mJsonBody;
    }

    public void setJsonBody(String value) {
        mJsonBody = value;
    }

    public String getBodyContentType() {
        return mBodyContentType;
    }

    public void setBodyContentType(String value) {
        mBodyContentType = value;
    }

    public String getRequestUrl() {
        return url;
    }

    public void setRequestUrl(String url) {
        this.url = url;
    }

    public void setmHeaders(Map<String, String> mHeaders) {
        this.mHeaders = mHeaders;
    }

    public Map<String, String> getRequestHeader() {
        return mHeaders;
    }

    public void setIsFinish() {
        this.isFinish = true;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Sets both values at once; for example, (2, 5000) gives two retries and a connect timeout of
     * 5000.
     */
    public void setMaxRetriesAndTimeout(int retry, int timeout)
    {
        maxRetries = retry;
        mConnectionTimeout = timeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int mConnectionTimeout) {
        this.mConnectionTimeout = mConnectionTimeout;
    }

    public List<? extends NameValuePair> getPostParams() {
        return mPostParams;
    }

    public void setPostParams(List<? extends NameValuePair> mPostParams) {
        this.mPostParams = mPostParams;
    }

    public void disableAutoAddParams(){
        autoAddParams = false;
    }

    public boolean getAutoAddParams(){
        return autoAddParams;
    }

    /**
     * Always false here, so the adapter calls autoAddNetSecurityParams on the builder only when a
     * subclass returns true.
     */
    public boolean autoAddNetSecurityParams() {
        return false;
    }

    public int getConnectionReadTimeout() {
        return mConnectionReadTimeout;
    }

    public void setConnectionReadTimeout(int mConnectionReadTimeout) {
        this.mConnectionReadTimeout = mConnectionReadTimeout;
    }

    public int getConnectionWriteTimeout() {
        return mConnectionWriteTimeout;
    }

    public void setConnectionWriteTimeout(int mConnectionWriteTimeout) {
        this.mConnectionWriteTimeout = mConnectionWriteTimeout;
    }

    public boolean isCallbackOnWorkThread() {
        return this.isCallbackOnWorkThread;
    }

    /**
     * 标志当前request的回调是否在工作线程。只适用于异步请求.
     */
    public void setCallbackOnWorkThread(boolean enable) {
        // The adapter reads this flag twice: when building, for the builder, and again when the
        // response arrives, together with the work-thread list.
        this.isCallbackOnWorkThread = enable;
    }
}
