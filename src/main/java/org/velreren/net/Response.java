package org.velreren.net;

import java.util.Collections;
import java.util.Map;

import org.velreren.net.exception.HttpException;

import cache.Cache;

/**
 * The outcome of a synchronous {@link Request#execute()}: the parsed result on success, the
 * error otherwise, with the status code, headers and body length of the answer.
 */
public class Response<T> {

    public T result;
    public HttpException error;
    public int statusCode;
    public long contentLength;
    public Map<String, String> headers = Collections.emptyMap();
    /** The URL that answered, after redirects. */
    public String finalUrl;
    /** The answer as the cache keeps it (headers, every value of each); null when there is none. */
    public Cache.CacheEntry cacheEntry;

    public Response() {
    }

    public static <T> Response<T> success(T result, int statusCode, long contentLength, Map<String, String> headers, String finalUrl) {
        Response<T> response = new Response<>();
        response.result = result;
        response.statusCode = statusCode;
        response.contentLength = contentLength;
        if (headers != null) {
            response.headers = headers;
        }
        response.finalUrl = finalUrl;
        return response;
    }

    public static <T> Response<T> error(HttpException error, int statusCode) {
        Response<T> response = new Response<>();
        response.error = error;
        response.statusCode = statusCode;
        return response;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
