package org.velreren.net.adapter;

import java.util.Collections;
import java.util.List;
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

    /** The address the answer finally came from (after redirects); null when not known. */
    public String finalUrl;

    /** The protocol of the answer, e.g. "http/1.1" or "h2"; null when not known. */
    public String httpVersion;

    /** All headers of the answer, with every value of a repeated header. */
    public Map<String, List<String>> multiHeaders;

    /** The body as text, in the answer's charset; null when not read as text. */
    public String stringContent;

    /** The body in the form it was read in (here the text); null when not known. */
    public Object content;

    /** The kind of transport the answer came over; 0 for the plain HTTP client. */
    public int protocolType;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.contentLength = data == null ? 0 : data.length;
    }
}
