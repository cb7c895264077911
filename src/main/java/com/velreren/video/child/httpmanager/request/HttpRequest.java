package com.velreren.video.child.httpmanager.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request for HttpManager: URL, method (GET = 1, POST = 2), form parameters or a body with
 * its content type, the class the answer is parsed into, retries and caching; HttpManager marks it
 * canceled or finished. build()/prepare() settle the defaults before it is sent.
 */
public class HttpRequest<T> {

    public static final int GET = 1;
    public static final int POST = 2;

    private String url;
    private int method;
    private List<? extends NameValuePair> params = new ArrayList<NameValuePair>();
    private String body;
    private String contentType;
    private Class<T> responseClass;
    private boolean cacheEnabled = true;
    private int retryCount = 1;
    private boolean prepared;
    private volatile boolean canceled;
    private volatile boolean finished;

    public HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setRequestMethod(int method) {
        this.method = method;
    }

    public List<? extends NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<? extends NameValuePair> params) {
        this.params = params == null ? new ArrayList<NameValuePair>() : params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setResultType(Class<T> resultType) {
        this.responseClass = resultType;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void disableCache() {
        this.cacheEnabled = false;
    }

    public void enableCache() {
        this.cacheEnabled = true;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    /**
     * Settles the defaults: a request with a body or parameters and no method is a POST, others a
     * GET; a body without a content type is sent as JSON when it looks like JSON, as text
     * otherwise.
     */
    public HttpRequest<T> build() {
        if (method != GET && method != POST) {
            method = !TextUtils.isEmpty(body) || (params != null && !params.isEmpty()) ? POST : GET;
        }
        if (!TextUtils.isEmpty(body) && TextUtils.isEmpty(contentType)) {
            String trimmed = body.trim();
            contentType = trimmed.startsWith("{") || trimmed.startsWith("[") ? "application/json" : "text/plain";
        }
        prepared = true;
        return this;
    }

    public HttpRequest<T> prepare() {
        return build();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public String toString() {
        return "HttpRequest{" + (method == POST ? "POST " : "GET ") + url + "}";
    }
}
