/*
 * Describes an HTTP request (url, method, headers, content settings) built through the nested
 * builder, whose build() copies each builder field into a new Request; the method defaults to GET.
 */
package org.velreren.video.v2.net;

import java.util.HashMap;
import java.util.Map;

public class Request<T> {
    public final String url;
    public final METHOD method;
    public final Map<String, String> headers;
    public final String contentType;
    public final String charset;
    public final String encoding;


    private Request(Request.Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The map is shared with the builder, so headers that builder adds after build() also show
        // up here.
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.charset = builder.charset;
        this.encoding = builder.encoding;
    }

    public static enum METHOD {
        GET,
        POST,
        PUT,
        HEAD,
        DELETE;
    }

    public static class Builder<T> {
        private String url;
        private METHOD method = METHOD.GET;
        private Map<String, String> headers = new HashMap();
        private String contentType;
        private String charset;
        private String encoding;

        public Builder() {
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setMethod(METHOD method) {
            this.method = method;
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Builder<T> setContentType(String type, String charSet, String encode) {
            this.contentType = type;
            this.charset = charSet;
            this.encoding = encode;
            // Only type and charset go into the header, e.g. ("text/html", "UTF-8", "gzip") gives
            // "text/html; charset=UTF-8"; a repeat call replaces it, as the key is the same.
            this.addHeader("Content-type", type + "; charset=" + charSet);
            return this;
        }

        public Request<T> build() {
            return new Request(this);
        }
    }
}
