package org.velreren.net.adapter;

import java.util.Collections;
import java.util.Map;

/**
 * The raw answer of the server to a request: status code, body bytes and headers.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /** Whether the server answered 304 and the body came from the cache. */
    public final boolean notModified;
    /** Milliseconds from sending to the complete answer. */
    public final long networkTimeMs;
    /** Length of the body in bytes. */
    public final long contentLength;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.contentLength = data == null ? 0 : data.length;
    }
}
