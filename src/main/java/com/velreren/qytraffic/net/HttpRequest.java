package com.velreren.qytraffic.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import callback3.StringCallback;

/**
 * The settings of one traffic request that a {@link http.RequestConfigurer} fills in before the
 * call: the connect and read timeouts in milliseconds and whether a failed call is tried again.
 * The GET and POST requests of this package build on it.
 */
public abstract class HttpRequest {

    protected int connectTimeout;
    protected int readTimeout;
    protected boolean retryEnabled;

    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected StringCallback callback;
    /** Whether a failed call is also reported as an exception of the base library. */
    protected boolean reportError;

    /** "GET" or "POST". */
    public abstract String getMethod();

    /** The body to send; null for a request without one. */
    public abstract String getBody();

    /** The url with the parameters appended as an url-encoded query. */
    public String getUrl() {
        String query = encodeParams(params);
        if (query.isEmpty() || url == null) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + query;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public StringCallback getCallback() {
        return callback;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isReportError() {
        return reportError;
    }

    /** key=value pairs joined by '&', both url-encoded as UTF-8; "" for no parameters. */
    static String encodeParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
