/*
 * Holds one hop of a sniffed URL: its address, the server IP, a timestamp and its position in the
 * redirect chain. Getters and setters store and return values as given, with no checks, and the
 * class is Serializable so instances can be written out by Java serialization.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class FollowUpBean implements Serializable {
    /**
     * 嗅探的url的重定向的顺序
     */
    private int redirectOrder;
    /**
     * 嗅探的url的ip
     */
    private String serverIP;
    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 嗅探的url地址
     */
    private String url;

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
        // Prints url first and redirectOrder last, which is not the field order.
        return "FollowUpBean{" +
                "url='" + url + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", timestamp=" + timestamp +
                ", redirectOrder=" + redirectOrder +
                '}';
    }
}
