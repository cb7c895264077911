/*
 * The result of one network call with a payload of type T: status code, payload, content length
 * and any exception. Instances are built from the nested Builder, whose four fields the
 * constructor copies once. A response counts as successful only by whether an exception was
 * recorded.
 */
package com.velreren.net.adapter;

public class HttpResponse<T> {

    int statusCode = 0;

    T result = null;

    long contentLength = 0;

    Exception exception = null;

    //静止默认构造
    public HttpResponse(HttpResponse.Builder<T> builder) {
        // Each builder value is copied here, so later builder calls do not change this response,
        // though the payload object itself is shared by reference.
        this.statusCode = builder.statusCode;
        this.result = builder.result;
        this.contentLength = builder.contentLength;
        this.exception = builder.exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The status code plays no part here, so a 500 response with no exception still reports
     * success.
     */
    public boolean isSuccessful() {
        return exception == null;
    }

    public static class Builder<T> {
        int statusCode = 0;

        T result = null;

        long contentLength = 0;

        Exception exception = null;

        public HttpResponse.Builder<T> statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public HttpResponse.Builder<T> result(T result) {
            this.result = result;
            return this;
        }

        public HttpResponse.Builder<T> contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public HttpResponse.Builder<T> exception(Exception exception) {
            this.exception = exception;
            return this;
        }

        /**
         * A builder can be reused; each build makes a new response from the builder's current
         * values.
         */
        public HttpResponse<T> build() {
            return new HttpResponse<T>(this);
        }
    }
}
