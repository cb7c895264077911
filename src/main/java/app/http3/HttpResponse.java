/*
 * Immutable result of one request, holding status code, data, headers, duration, exception and
 * error message. It is filled by the nested Builder, whose setters return the builder so calls
 * chain before build.
 */
package app.http3;

import java.util.List;
import java.util.Map;

public class HttpResponse<T> {

    Map<String, List<String>> headers;
    int statusCode;
    T data;
    long durationMs;
    Exception exception;
    String errorMessage;

    public HttpResponse(Builder<T> builder) {
        statusCode = builder.statusCode;
        data = builder.data;
        durationMs = builder.durationMs;
        exception = builder.exception;
        errorMessage = builder.errorMessage;
        headers = builder.headers;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public Exception getException() {
        return exception;
    }

    public T getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Success depends only on the exception being null, so a result with status code 500 and no
     * exception still counts as a success.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public static class Builder<T> {
        /**
         * Defaults: status 0, duration 0, and null data, exception, message and headers, for any
         * field left unset.
         */
        int statusCode = 0;
        T data = null;
        long durationMs = 0;
        Exception exception = null;
        String errorMessage = null;
        Map<String, List<String>> headers;

        /**
         * Each call creates a new response from the builder's current values.
         */
        public HttpResponse<T> build() {
            return new HttpResponse<T>(this);
        }

        public Builder<T> setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder<T> setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public Builder<T> setErrorMessage(String error) {
            this.errorMessage = error;
            return this;
        }

        public Builder<T> setHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public Builder<T> setData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

    }
}
