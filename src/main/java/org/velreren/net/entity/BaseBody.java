package org.velreren.net.entity;

import okhttp3.RequestBody;

/**
 * The body of a request of the network library: the value it carries, its encoding and content
 * type, and the OkHttp body made from them. The content type is the type prefix with the
 * encoding appended ("application/x-www-form-urlencoded; charset=" + "UTF-8" by default); a body
 * without encoding sets the full type and an empty encoding.
 */
public abstract class BaseBody<T> {

    protected T mBody;
    protected String mEncoding = "UTF-8";
    protected String mContentType = "application/x-www-form-urlencoded; charset=";

    public T getBody() {
        return mBody;
    }

    public String getParamsEncoding() {
        return mEncoding;
    }

    public String getContentType() {
        return mContentType + (mEncoding == null ? "" : mEncoding);
    }

    /**
     * The OkHttp request body for this body.
     */
    public abstract RequestBody create();
}
