/*
 * Plain mutable holder for one call's statistics, filled in field by field by QYEventListener as
 * events arrive. Time fields hold SystemClock.elapsedRealtime() milliseconds and are comparable
 * only with each other; each duration is the end time minus the start time of its phase. A value
 * of 0 or null means the corresponding event was never reported. toString renders a readable
 * subset for logs.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;

public class StatisticsEntity {

    public String url = null;

    /**
     * Zero until callStart runs; all *Time fields share this clock and the 0-means-unreported
     * convention.
     */
    public long callStartTime = 0;

    public long dnsStartTime = 0;

    public long dnsEndTime = 0;

    public long connectStartTime = 0;

    public long secureConnectStartTime = 0;

    public long secureConnectEndTime = 0;

    public long connectEndTime = 0;

    public long requestHeaderStartTime = 0;

    public long requestHeaderEndTime = 0;

    public long requestBodyStartTime = 0;

    public long requestBodyEndTime = 0;

    public long responseHeaderStartTime = 0;

    public long responseHeaderEndTime = 0;

    public long responseBodyStartTime = 0;

    public long responseBodyEndTime = 0;

    public long callEndTime = 0;

    /**
     * All *Duration fields are in milliseconds, computed as end minus start when the end event is
     * reported.
     */
    public long callDuration = 0;

    public long dnsDuration = 0;

    public long connectDuration = 0;

    public long secureConnectDuration = 0;

    public long requestHeaderDuration = 0;

    public long requestBodyDuration = 0;

    /**
     * Byte counts, as passed to the request and response body end callbacks.
     */
    public long requestBodyLength = 0;

    public long responseHeaderDuration = 0;

    public long responseBodyDuration = 0;

    public long responseBodyLength = 0;

    public String host = null;

    public String method = null;

    public String scheme = null;

    public String protocol = null;

    public String serverIP = null;

    /**
     * Stays 0 until response headers arrive, so 0 means no response was received.
     */
    public int respCode = 0;

    public IOException exception = null;

    /**
     * Milliseconds from the last request byte sent (body end, or header end when no body followed)
     * to the end of the response headers.
     */
    public long networkLatency = 0;

    /**
     * Value of the response's content-encoding header; connAlive below holds the request's
     * Connection header.
     */
    public String respComp = null;

    public String connAlive = null;

    /**
     * Omits host, method, scheme, request body length, network latency, the exception, both header
     * values and every raw timestamp; lines after the URL are indented by four spaces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url = " + url).append("\n")
                .append("    server ip = ").append(serverIP).append("\n")
                .append("    resp code = ").append(respCode).append("\n")
                .append("    protocol = ").append(protocol).append("\n")
                .append("    response body length = ").append(responseBodyLength).append("\n")
                .append("    call duration = " + callDuration).append("\n")
                .append("    dns duration = " + dnsDuration).append("\n")
                .append("    connect duration = " + connectDuration).append("\n")
                .append("    secure connect duration = " + secureConnectDuration).append("\n")
                .append("    request header duration = " + requestHeaderDuration).append("\n")
                .append("    request body duration = " + requestBodyDuration).append("\n")
                .append("    response header duration = " + responseHeaderDuration).append("\n")
                .append("    response body duration = " + responseBodyDuration).append("\n");
        return sb.toString();
    }

}
