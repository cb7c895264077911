package com.velreren.qyapm.agent.android.model;

/**
 * One traced http call: address, protocol, result and the time of each phase in milliseconds.
 * While the call runs, a timing field first holds the phase's start stamp (elapsedRealtime) and
 * then the phase's duration.
 */
public class HttpModel extends BasePlugModel {

    // Scheme, http or https
    private String proto;
    // Protocol as reported by the connection or response, e.g. http/1.1
    private String protov;
    private String host;
    private int port;
    private String path;
    private String query = "";
    // Request method in lower case
    private String httpMethod;
    // Method code from HttpProtocolUtils.convertMethod
    private String method;
    // 0 no error, 1 other IOException, 2 malformed URL, 3 unknown host, 4 bind, 5 connect, 6 SSL, 7 timeout
    private int errno;
    private String errmsg = "";
    private String serverIp;
    private String compressType;
    // keep-alive or close
    private String connection;
    private String httpCode;
    private long requestLen;
    private long responseLen;
    // Wall-clock start, GMT formatted
    private String startTp;
    private long queueTm;
    private long dnsTm;
    private long tcpTm;
    private long tslTm;
    private long sendRequestTm;
    // Send time measured to the end of the headers, used when the body end never arrives
    private long extraRequestTm;
    private long waitResponseTm;
    // Wait time measured from the end of the headers
    private long extraWaitResponseTm;
    private long receiveResponseTm;
    private long totalTm;
    // The three below are report fields the tracer does not record (yet): the fixed sample rate
    // the record was taken at (0: none), the record's app type (null: the app's own request) and
    // extra report fields as JSON object text (null: none).
    private int fixedSampleRate;
    private String appType;
    private String extra;

    public String getProto() {
        return proto;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public String getProtov() {
        return protov;
    }

    public void setProtov(String protov) {
        this.protov = protov;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getCompressType() {
        return compressType;
    }

    public void setCompressType(String compressType) {
        this.compressType = compressType;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public long getRequestLen() {
        return requestLen;
    }

    public void setRequestLen(long requestLen) {
        this.requestLen = requestLen;
    }

    public long getResponseLen() {
        return responseLen;
    }

    public void setResponseLen(long responseLen) {
        this.responseLen = responseLen;
    }

    public String getStartTp() {
        return startTp;
    }

    public void setStartTp(String startTp) {
        this.startTp = startTp;
    }

    public long getQueueTm() {
        return queueTm;
    }

    public void setQueueTm(long queueTm) {
        this.queueTm = queueTm;
    }

    public long getDnsTm() {
        return dnsTm;
    }

    public void setDnsTm(long dnsTm) {
        this.dnsTm = dnsTm;
    }

    public long getTcpTm() {
        return tcpTm;
    }

    public void setTcpTm(long tcpTm) {
        this.tcpTm = tcpTm;
    }

    public long getTslTm() {
        return tslTm;
    }

    public void setTslTm(long tslTm) {
        this.tslTm = tslTm;
    }

    public long getSendRequestTm() {
        return sendRequestTm;
    }

    public void setSendRequestTm(long sendRequestTm) {
        this.sendRequestTm = sendRequestTm;
    }

    public long getExtraRequestTm() {
        return extraRequestTm;
    }

    public void setExtraRequestTm(long extraRequestTm) {
        this.extraRequestTm = extraRequestTm;
    }

    public long getWaitResponseTm() {
        return waitResponseTm;
    }

    public void setWaitResponseTm(long waitResponseTm) {
        this.waitResponseTm = waitResponseTm;
    }

    public long getExtraWaitResponseTm() {
        return extraWaitResponseTm;
    }

    public void setExtraWaitResponseTm(long extraWaitResponseTm) {
        this.extraWaitResponseTm = extraWaitResponseTm;
    }

    public long getReceiveResponseTm() {
        return receiveResponseTm;
    }

    public void setReceiveResponseTm(long receiveResponseTm) {
        this.receiveResponseTm = receiveResponseTm;
    }

    public long getTotalTm() {
        return totalTm;
    }

    public void setTotalTm(long totalTm) {
        this.totalTm = totalTm;
    }

    public int getFixedSampleRate() {
        return fixedSampleRate;
    }

    public String getAppType() {
        return appType;
    }

    public String getExtra() {
        return extra;
    }
}
