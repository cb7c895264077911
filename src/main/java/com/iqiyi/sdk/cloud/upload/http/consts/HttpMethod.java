package com.iqiyi.sdk.cloud.upload.http.consts;

/**
 * Verb used for a request, read back through RequestParams.getMethod.
 */
public enum HttpMethod {
    /**
     * HTTP GET 请求
     */
    GET,
    /**
     * HTTP HEAD 请求
     */
    HEAD,
    /**
     * HTTP POST 请求
     */
    POST,
    /**
     * HTTP DELETE 请求
     */
    DELETE,
    /**
     * HTTP PUT 请求
     */
    PUT,
    /**
     * HTTP TRACE 请求
     */
    TRACE,
    /**
     * HTTP OPTIONS 请求
     */
    OPTIONS
}
