package org.velreren.net.entity;

/**
 * Base of the request bodies: holds the content (mBody), its encoding and its content type.
 * Without a set content type the body is a UTF-8 (or mEncoding) form body.
 */
public abstract class BaseBody<T> implements IBody {

    protected T mBody;
    protected String mEncoding = "UTF-8";
    protected String mContentType;

    public T getBody() {
        return mBody;
    }

    public String getParamsEncoding() {
        return mEncoding == null || mEncoding.isEmpty() ? "UTF-8" : mEncoding;
    }

    @Override
    public String getContentType() {
        if (mContentType != null && !mContentType.isEmpty()) {
            return mContentType;
        }
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public void setParamsEncoding(String encoding) {
        mEncoding = encoding;
    }

    @Override
    public void setContentType(String contentType) {
        mContentType = contentType;
    }
}
