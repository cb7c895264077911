package com.velreren.qyapm.agent.android.model;

import app.stats2.AppDetails;

/**
 * Summary of the HTTP requests of one period: either the host IP a record is about, or the request
 * counts with the three hosts and paths that failed or timed out most (comma-separated, with
 * their counts in the same order).
 */
public class HttpSummaryModel extends AppDetails {
    private final String startTime;
    private final String summaryType;
    private String hostIp;
    private long requestCount;
    private long errorRequestCount;
    private long timeoutRequestCount;
    private String topErrorCounts = "";
    private String topErrorHosts = "";
    private String topErrorPaths = "";
    private String topTimeoutCounts = "";
    private String topTimeoutHosts = "";
    private String topTimeoutPaths = "";

    public HttpSummaryModel(String startTime, String summaryType) {
        this.startTime = startTime;
        this.summaryType = summaryType;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setCounts(long requestCount, long errorRequestCount, long timeoutRequestCount) {
        this.requestCount = requestCount;
        this.errorRequestCount = errorRequestCount;
        this.timeoutRequestCount = timeoutRequestCount;
    }

    public void setTopErrors(String counts, String hosts, String paths) {
        this.topErrorCounts = counts;
        this.topErrorHosts = hosts;
        this.topErrorPaths = paths;
    }

    public void setTopTimeouts(String counts, String hosts, String paths) {
        this.topTimeoutCounts = counts;
        this.topTimeoutHosts = hosts;
        this.topTimeoutPaths = paths;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public String getHostIp() {
        return hostIp;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public long getErrorRequestCount() {
        return errorRequestCount;
    }

    public long getTimeoutRequestCount() {
        return timeoutRequestCount;
    }

    public String getTopErrorCounts() {
        return topErrorCounts;
    }

    public String getTopErrorHosts() {
        return topErrorHosts;
    }

    public String getTopErrorPaths() {
        return topErrorPaths;
    }

    public String getTopTimeoutCounts() {
        return topTimeoutCounts;
    }

    public String getTopTimeoutHosts() {
        return topTimeoutHosts;
    }

    public String getTopTimeoutPaths() {
        return topTimeoutPaths;
    }
}
