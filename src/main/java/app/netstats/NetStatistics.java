package app.netstats;

/**
 * Timings and facts of one image request, kept in the request's pingback info: the phases that
 * OkHttp's event listener reports (elapsed-realtime marks and their durations, in ms) or the
 * performance properties that the network stack hands back.
 */
public class NetStatistics {
    public String url;
    public String remoteIp;
    public String serverIp;
    public String protocol;
    public String protocolVersion;
    public String cipherSuite;
    public String kcp;

    /** Wall-clock time the call started at. */
    public long startWallTime;

    public long callStart;
    public long callEnd;
    public long callDuration;
    public long dnsStart;
    public long dnsEnd;
    public long dnsDuration;
    public long connectStart;
    public long connectEnd;
    public long connectDuration;
    public long secureStart;
    public long secureEnd;
    public long secureDuration;
    public long requestHeadersStart;
    public long requestHeadersEnd;
    public long requestHeadersDuration;
    public long requestBodyStart;
    public long requestBodyEnd;
    public long requestBodyDuration;
    public long responseHeadersStart;
    public long responseHeadersEnd;
    public long responseHeadersDuration;
    public long responseBodyStart;
    public long responseBodyEnd;
    public long responseBodyDuration;

    public long queueTime;
    public long dnsTime;
    public long sslTime;
    public long tcpConnectTime;
    public long requestTime;
    public long latencyTime;
    public long responseBodyTime;
    public long totalTime;
}
