/*
 * A plain mutable holder for one URL with its server IP, a timestamp and a redirect order, with
 * getters, setters and a toString that prints all four fields.
 */
package com.iqiyi.video.qyplayersdk.module.download;

public class FollowUpBean {
    private String url;
    private String serverIP;
    private long timestamp;
    /**
     * Defaults to 0 until setRedirectOrder is called, and the class does no validation on any of
     * the four fields.
     */
    private int redirectOrder;

    public int getRedirectOrder() {
        return redirectOrder;
    }

    public String getServerIP() {
        return serverIP;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setRedirectOrder(int redirectOrder) {
        this.redirectOrder = redirectOrder;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FollowUpBean{" +
                "url='" + url + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", timestamp=" + timestamp +
                ", redirectOrder=" + redirectOrder +
                '}';
    }
}
