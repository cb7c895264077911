/*
 * Wraps an OkHttp request together with the library's own request so callers can read its URL
 * parts, headers, query parameters and plain-text POST parameters, and record extra headers, query
 * parameters and body parameters to add. The read-side maps are parsed on the first get, cached,
 * and returned as unmodifiable views. The added maps are created on the first add and returned as
 * they are, or null if nothing was added. Nothing here writes the additions back into the wrapped
 * request.
 */
package org.velreren.net.httpengine.impl;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;

import org.velreren.net.HttpLog;

public class RequestModifierEntity {

    private Request okHttpRequest;
    private org.velreren.net.Request request;
    private String url;
    private Uri uri;

    private String method;
    private Map<String, String> headers;
    private Map<String, String> queryParams;
    //post值，明文
    private Map<String, String> postBodyParams;

    private Map<String, String> addedHeaders;
    private Map<String, String> addedQueryParams;
    private Map<String, String> addedPostBodyParams;


    RequestModifierEntity(Request request, org.velreren.net.Request qyReq) {
        initialize(request, qyReq);
    }

    /**
     * Leaves the cached maps null so each getter parses from this request on its first call.
     */
    private void initialize(Request request, org.velreren.net.Request qyReq) {
        this.okHttpRequest = request;
        this.request = qyReq;
        this.url = request.url().toString();
        this.uri = Uri.parse(this.url);
        this.method = request.method();

        headers = null;
        queryParams = null;
        postBodyParams = null;
    }


    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithoutParams() {
        // Joins host and path with no scheme or query, so the URL above gives a.com/x/y.
        return null != uri ? (uri.getHost() + uri.getPath()) : null;
    }

    public String getUrlPath() {
        return null != uri ? uri.getPath() : null;
    }

    public String getHost() {
        return null != uri ? uri.getHost() : null;
    }

    public Map<String, String> getHeaders() {
        // When the request has no headers the cache stays null, so the check repeats on each call
        // and an empty map is returned.
        if (null == headers) {
            Headers okHeaders = okHttpRequest.headers();
            if (null != okHeaders && okHeaders.size() > 0) {
                headers = parseHeaders(okHeaders);
            }
        }
        return null != headers ? Collections.unmodifiableMap(headers) : Collections.<String, String>emptyMap();
    }

    public Map<String, String> getQueryParams() {
        if (null == queryParams) {
            queryParams = parseQueryParams();
        }

        // Not null here, because parseQueryParams returns at least an empty map, even after an
        // error.
        return Collections.unmodifiableMap(queryParams);
    }

    public Map<String, String> getPostBodyParams() {
        if (null == postBodyParams) {
            postBodyParams = parsePostBodyParams(request);
        }

        return Collections.unmodifiableMap(postBodyParams);
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
    public void addHeaders(String key, String value) {
        if (null == addedHeaders) {
            addedHeaders = new HashMap<>();
        }

        addedHeaders.put(key, value);
    }

    public void addQueryParam(String key, String value) {
        if (null == addedQueryParams) {
            addedQueryParams = new HashMap<>();
        }

        addedQueryParams.put(key, value);
    }

    public void addPostBodyParam(String key, String value) {
        if (null == addedPostBodyParams) {
            addedPostBodyParams = new HashMap<>();
        }

        addedPostBodyParams.put(key, value);
    }

    /**
     * Null or empty input is ignored without creating the map; keys already present take the new
     * values.
     */
    public void addPostBodyParam(Map<String, String> params) {
        if (null != params && params.size() > 0) {
            if (null == addedPostBodyParams) {
                addedPostBodyParams = new HashMap<>();
            }
            addedPostBodyParams.putAll(params);
        }

    }

    /**
     * Returns the live mutable map, or null if no header was ever added.
     */
    public Map<String, String> getAddedHeaders() {
        return addedHeaders;
    }

    public Map<String, String> getAddedQueryParams() {
        return addedQueryParams;
    }

    public Map<String, String> getAddedPostBodyParams() {
        return addedPostBodyParams;
    }


    private Map<String, String> parseHeaders(Headers headers) {
        Map<String, String> headerMap = new HashMap<>();
        // OkHttp headers may repeat a name; in this map the last value for that name wins.
        for (int i = 0; i < headers.size(); i ++) {
            String key = headers.name(i);
            String value = headers.value(i);
            if (null != key) {
                headerMap.put(key, value);
            }
        }

        return headerMap;
    }

    private Map<String, String> parseQueryParams() {
        Map<String, String> queryMap = new HashMap<>();

        try {
            if (null != uri) {
                Set<String> keys = uri.getQueryParameterNames();
                if (null != keys) {
                    for (String key : keys) {
                        // Android's getQueryParameter returns only the first value of a repeated
                        // key, so a=1&a=2 yields a=1.
                        String value = uri.getQueryParameter(key);
                        queryMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and whatever entries were collected before it are returned.
            HttpLog.e(e.getLocalizedMessage());
        }

        return queryMap;
    }


    private Map<String, String> parsePostBodyParams(org.velreren.net.Request qyRequest) {
        Map<String, String> bodyMap = new HashMap<>();
        // Only POST requests yield body params, taken from the library request's plain params
        // rather than the encoded OkHttp body; other methods, or a POST with null params, give an
        // empty map.
        if (qyRequest.getMethod().equals(org.velreren.net.Request.Method.POST)) {
            if (null != qyRequest.getParams()) {
                bodyMap.putAll(qyRequest.getParams());
            }
        }

        return bodyMap;
    }


}
