/*
 * A mutable description of one HTTP request that executors read through getters: the URL, headers,
 * JSON body, post parameters or a raw body object, content type, three timeouts, a retry count and
 * several flags. Defaults are set in the constructor and changed only by the setters; the cancel
 * and finish flags can only be switched on. The method, priority and URL building are fixed here,
 * so they come out the same for every request of this class.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;
import android.util.Pair;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Request2<T> {
    public static final int GET = 1;
    public static final int POST = 2;
    /**
     * Protected constant for subclasses; nothing in this class reads it.
     */
    protected static final String SUCCESS_CODE = "A00000";
    /**
     * isCancel and isFinish start false and only become true through setCancel and setIsFinish;
     * nothing resets them.
     */
    private boolean isCancel;
    private boolean isFinish;
    /**
     * Target type for the response; while it is unset, getGenericType reports String.class.
     */
    private Class<T> genericType;
    private int mConnectionReadTimeout;
    private int mConnectionWriteTimeout;
    private Map<String, String> mHeaders;
    private String mJsonBody;
    private List<? extends Pair<String, String>> mPostParams;
    private Object mRequestBody;
    private String mTag;
    private String url;
    private int maxRetries;
    /**
     * True by default and cleared by disableAutoAddParams; NoAutoParamsRequest overrides the
     * getter to false whatever this holds.
     */
    private boolean autoAddParams;
    private int mConnectionTimeout;
    private String mBodyContentType;
    /**
     * False by default; it is only stored and reported here.
     */
    private boolean isCallbackOnWorkThread;

    public Request2() {
        // Headers start as an empty Hashtable, which throws NullPointerException on a null key or
        // value; setmHeaders replaces the whole map rather than merging into it.
        this.mHeaders = new Hashtable();
        this.maxRetries = 0;
        // Default connection timeout of 10000, no retries, read and write timeouts of 0, and no
        // body object.
        this.mConnectionTimeout = 10000;
        this.autoAddParams = true;
        this.mConnectionReadTimeout = 0;
        this.mConnectionWriteTimeout = 0;
        this.isCallbackOnWorkThread = false;
        this.mRequestBody = null;
    }

    public boolean autoAddNetSecurityParams() {
        return false;
    }

    public void disableAutoAddParams() {
        this.autoAddParams = false;
    }

    public String getBodyContentType() {
        return this.mBodyContentType;
    }

    public int getConnectionReadTimeout() {
        return this.mConnectionReadTimeout;
    }

    public int getConnectionTimeout() {
        return this.mConnectionTimeout;
    }

    public int getConnectionWriteTimeout() {
        return this.mConnectionWriteTimeout;
    }

    public Class<?> getGenericType() {
        Class<T> cls = this.genericType;
        return cls == null ? String.class : cls;
    }

    public String getJsonBody() {
        return this.mJsonBody;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * This class always reports 1, the GET value, whatever body or post parameters are set.
     */
    public int getMethod() {
        return 1;
    }

    public List<? extends Pair<String, String>> getPostParams() {
        return this.mPostParams;
    }

    public Object getPriority() {
        return null;
    }

    public Object getRequestBody() {
        return this.mRequestBody;
    }

    public boolean getAutoAddParams() {
        return this.autoAddParams;
    }

    public Map<String, String> getRequestHeader() {
        return this.mHeaders;
    }

    public String getRequestUrl() {
        return this.url;
    }

    public String getTag() {
        return this.mTag;
    }

    public boolean isCallbackOnWorkThread() {
        return this.isCallbackOnWorkThread;
    }

    public boolean isCancel() {
        return this.isCancel;
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public void setBodyContentType(String str) {
        this.mBodyContentType = str;
    }

    public void setCallbackOnWorkThread(boolean z) {
        this.isCallbackOnWorkThread = z;
    }

    public void setCancel() {
        this.isCancel = true;
    }

    public void setConnectionReadTimeout(int i) {
        this.mConnectionReadTimeout = i;
    }

    public void setConnectionTimeout(int i) {
        this.mConnectionTimeout = i;
    }

    public void setConnectionWriteTimeout(int i) {
        this.mConnectionWriteTimeout = i;
    }

    public void setGenericType(Class<T> cls) {
        this.genericType = cls;
    }

    public void setIsFinish() {
        this.isFinish = true;
    }

    public void setJsonBody(String jsonBody) {
        this.mJsonBody = jsonBody;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Sets both values in one call and leaves the read and write timeouts untouched.
     */
    public void setMaxRetriesAndTimeout(int maxRetries, int connectionTimeout) {
        this.maxRetries = maxRetries;
        this.mConnectionTimeout = connectionTimeout;
    }

    public void setPostParams(List<? extends Pair<String, String>> postParams) {
        this.mPostParams = postParams;
    }

    public void setRequestBody(Object requestBody) {
        this.mRequestBody = requestBody;
    }

    public void setRequestUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setmHeaders(Map<String, String> map) {
        this.mHeaders = map;
    }

    /**
     * Ignores the context and extra arguments and returns the stored URL, which is null until
     * setRequestUrl is called.
     */
    public String buildRequestUrl(Context context, Object... objArr) {
        return this.url;
    }
}
