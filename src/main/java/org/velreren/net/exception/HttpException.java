package org.velreren.net.exception;

import org.velreren.net.adapter.NetworkResponse;

/**
 * Failure of a request: no answer (the cause says why), an HTTP error status (networkResponse
 * holds the answer), or an answer that could not be parsed or was not success data.
 */
public class HttpException extends Exception {

    /** The server's answer, when there was one. */
    public final NetworkResponse networkResponse;

    public HttpException() {
        networkResponse = null;
    }

    public HttpException(String message) {
        super(message);
        networkResponse = null;
    }

    public HttpException(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public HttpException(NetworkResponse response) {
        networkResponse = response;
    }

    public HttpException(NetworkResponse response, String message) {
        super(message);
        networkResponse = response;
    }

    public HttpException(NetworkResponse response, Throwable cause) {
        super(cause);
        networkResponse = response;
    }

    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    /** Milliseconds from sending to the server's answer; 0 when there was no answer. */
    public long getNetworkTimeMs() {
        return networkResponse == null ? 0 : networkResponse.networkTimeMs;
    }
}
