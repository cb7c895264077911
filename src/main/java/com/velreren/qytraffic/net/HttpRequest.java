package com.velreren.qytraffic.net;

/**
 * The settings of one traffic request that a {@link http.RequestConfigurer} fills in before the
 * call: the connect and read timeouts in milliseconds and whether a failed call is tried again.
 * The GET and POST requests of this package build on it.
 */
public abstract class HttpRequest {

    protected int connectTimeout;
    protected int readTimeout;
    protected boolean retryEnabled;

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
