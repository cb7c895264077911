/*
 * A mutable record of one call's timings, sizes and attributes, filled field by field by
 * CallHandle and handed to its callback. Times are SystemClock.elapsedRealtime milliseconds, and
 * each duration is the end minus the start of the same phase; a time of 0 means that phase was
 * never reported. A root record keeps up to ten child records in children, one per complex index.
 */
package net.obvara;

import java.io.IOException;

import org.json.JSONArray;

public class CallStatistics {
    /**
     * One shared instance holding the constructor defaults; writes to its public fields would be
     * seen by every holder.
     */
    public static final CallStatistics EMPTY = new CallStatistics();
    /**
     * Has ten slots; CallHandle places the child for 1-based index n in slot n-1 and leaves unused
     * slots null.
     */
    public CallStatistics[] children;
    public String traceId;
    public String url;
    /**
     * On the root this is set when the first child is created; on a child it is the child's
     * creation time.
     */
    public long startTime;
    public long callStartTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long secureConnectStartTime;
    public long secureConnectEndTime;
    public long connectEndTime;
    public long requestHeadersStartTime;
    public long requestHeadersEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseHeadersStartTime;
    public long responseHeadersEndTime;
    public long responseBodyStartTime;
    public long responseBodyEndTime;
    public long callEndTime;
    /**
     * Set on the root by onComplexFinish.
     */
    public int complexIndex;
    public int mode;
    /**
     * The child's startTime minus the root's startTime; it stays 0 on the root.
     */
    public long timeOffset;

    public long callDuration;
    public long dnsDuration;
    public long connectDuration;
    public long secureConnectDuration;
    public long requestHeaderDuration;
    public long requestBodyDuration;
    /**
     * When positive, it replaces the computed request duration in getRequestDuration.
     */
    public long explicitDuration;

    public long requestBodyLength;
    public long requestHeaderLength;
    public long responseHeaderDuration;
    public long responseBodyDuration;
    public long responseBodyLength;
    public long responseHeaderLength;

    public String host;
    public String path;
    public String query;
    public String method;
    public String scheme;
    public String protocol;
    public String serverIp;
    public int responseCode;
    public IOException exception;
    /**
     * Time from the last request byte (the body end, or the headers end when no body followed
     * them) to the end of the response headers.
     */
    public long networkLatency;
    public String contentEncoding;
    public String connectionHeader;
    public String tlsVersion;
    public String cipherSuite;
    /**
     * Null until the first follow-up; each entry is an object with url and a currentTimeMillis
     * timestamp.
     */
    public JSONArray followUpRequests;
    /**
     * 0 means no error; once mapErrorCode sets a code, a later failure on the same record does not
     * replace it.
     */
    public int errorCode;

    public int dnsType;                 //Dns查询类型
    public int connectionAllocations;   //一个连接上的并发数
    public int networkType;             //网络类型
    public String stackTrace;
    public RequestStatistics extra;

    /**
     * explicitDuration wins when it is positive; otherwise header plus body time is used, so 30 ms
     * of headers and 20 ms of body give 50.
     */
    public long getRequestDuration() {
        if (explicitDuration > 0) {
            return explicitDuration;
        } else {
            return requestHeaderDuration + requestBodyDuration;
        }
    }

    public CallStatistics() {
        children = new CallStatistics[10];
        url = null;
        startTime = 0L;
        callStartTime = 0L;
        dnsStartTime = 0L;
        dnsEndTime = 0L;
        connectStartTime = 0L;
        secureConnectStartTime = 0L;
        secureConnectEndTime = 0L;
        connectEndTime = 0L;
        requestHeadersStartTime = 0L;
        requestHeadersEndTime = 0L;
        requestBodyStartTime = 0L;
        requestBodyEndTime = 0L;
        responseHeadersStartTime = 0L;
        responseHeadersEndTime = 0L;
        responseBodyStartTime = 0L;
        responseBodyEndTime = 0L;
        callEndTime = 0L;
        complexIndex = 0;
        mode = 0;
        timeOffset = 0L;

        callDuration = 0L;
        dnsDuration = 0L;
        connectDuration = 0L;
        secureConnectDuration = 0L;
        requestHeaderDuration = 0L;
        requestBodyDuration = 0L;
        explicitDuration = 0L;

        requestBodyLength = 0L;
        requestHeaderLength = 0L;
        responseHeaderDuration = 0L;
        responseBodyDuration = 0L;
        responseBodyLength = 0L;
        responseHeaderLength = 0L;

        // url, host, path, query and traceId start as null, while method, scheme, protocol,
        // serverIp and the TLS fields start as empty strings. CallHandle's TextUtils.isEmpty
        // checks treat both the same, and toString prints null as the text null.
        host = null;
        path = null;
        query = null;
        method = "";
        scheme = "";
        protocol = "";
        serverIp = "";
        responseCode = 0;
        exception = null;
        networkLatency = 0L;
        contentEncoding = "";
        connectionHeader = "";
        tlsVersion = "";
        cipherSuite = "";
        followUpRequests = null;
        errorCode = 0;

        dnsType = 0;
        connectionAllocations = 0;
        networkType = 0;
        stackTrace = null;
        traceId = null;

        extra = null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\nurl = ").append(url);
        builder.append("\n    traceId = ").append(traceId);
        builder.append("\n    server ip = ").append(serverIp);
        builder.append("\n    net type = ").append(networkType);
        builder.append("\n    resp code = ").append(responseCode);
        builder.append("\n    protocol = ").append(protocol);
        builder.append("\n    response body length = ").append(responseBodyLength);
        builder.append("\n    call duration = ").append(callDuration);
        builder.append("\n    dns duration = ").append(dnsDuration);
        builder.append("\n    connect duration = ").append(connectDuration);
        builder.append("\n    secure connect duration = ").append(secureConnectDuration);
        builder.append("\n    request header duration = ").append(requestHeaderDuration);
        builder.append("\n    request body duration = ").append(requestBodyDuration);
        builder.append("\n    networkLatency duration = ").append(networkLatency);
        builder.append("\n    response header duration = ").append(responseHeaderDuration);
        builder.append("\n    response body duration = ").append(responseBodyDuration);
        builder.append("\n    requestHeaderLength = ").append(requestHeaderLength);
        builder.append("\n    responseHeaderLength = ").append(responseHeaderLength);
        builder.append("\n    host = ").append(host);
        builder.append("\n    path = ").append(path);
        builder.append("\n    method = ").append(method);
        builder.append("\n    scheme = ").append(scheme);
        builder.append("\n    respComp = ").append(contentEncoding);
        builder.append("\n    dnsType = ").append(dnsType);
        builder.append("\n    stack = ").append(stackTrace);
        builder.append("\n");
        return builder.toString();
    }
}
