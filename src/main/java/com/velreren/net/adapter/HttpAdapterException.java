package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

/**
 * A failed request as the network adapter reports it: the message, the library's error number,
 * and what is known of the server's answer (status, body, headers, the address it ended at).
 */
public class HttpAdapterException extends Exception {

    /** The library's error number for the failure; 0 when it gave none. */
    public int errno;
    public int statusCode;
    public String stringContent;
    public Object content;
    public long contentLength;
    public byte[] data;
    public String finalUrl;
    public Map<String, String> headers;
    public Map<String, List<String>> multiHeaders;
    public String httpVersion;
    public boolean notModified;
    public int protocolType;
    /** The underlying cause as text, "" when there is none. */
    public String cause;
    public long networkTimeMs;

    public HttpAdapterException(String message) {
        super(message);
    }
}
