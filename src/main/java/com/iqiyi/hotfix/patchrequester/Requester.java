/*
 * Abstract patch requester base: keeps the caller's header map by reference, and RequestException
 * wraps a cause as a checked exception.
 */
package com.iqiyi.hotfix.patchrequester;

import java.util.Map;

/**
 * Abstract patch requester
 */
public abstract class Requester {

    public Requester(String patchUrl, Map<String, String> headers) {
        this.headers = headers;
    }

    public static class RequestException extends Exception {

        public RequestException(Throwable cause) {
            super(cause);
        }
    }


    private final Map<String, String> headers;
}
