package com.iqiyi.qystatistics.util;

import com.iqiyi.qystatistics.network.NetworkResponse;

/**
 * Responses for requests that got no answer from the server.
 */
public final class ResponseFactory {

    /** The code of a request that failed before any HTTP status arrived. */
    public static final int CODE_NO_RESPONSE = -1;

    private ResponseFactory() {
    }

    /** A failed response (code -1) carrying the given message, which may be null. */
    public static NetworkResponse create(String message) {
        return new NetworkResponse(CODE_NO_RESPONSE, message);
    }
}
