package org.velreren.net.entity;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A plain text body. */
public class StringBody extends BaseBody<String> {

    public StringBody(String body) {
        this(body, "text/plain");
    }

    public StringBody(String body, String contentType) {
        this.mBody = body;
        this.mContentType = contentType + "; charset=" + getParamsEncoding();
    }

    @Override
    public RequestBody create() {
        int charsetIndex = mContentType == null ? -1 : mContentType.lastIndexOf("; charset=");
        if (charsetIndex >= 0) {
            mContentType = mContentType.substring(0, charsetIndex) + "; charset=" + getParamsEncoding();
        }
        byte[] bytes = mBody == null ? new byte[0] : mBody.getBytes(Charset.forName(getParamsEncoding()));
        return RequestBody.create(MediaType.parse(getContentType()), bytes);
    }
}
