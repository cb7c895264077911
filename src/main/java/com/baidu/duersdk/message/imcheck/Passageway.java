package com.baidu.duersdk.message.imcheck;

/**
 * One channel to the message server: a host (domain or ip) with its paths and type ("im",
 * "https" or "http").
 */
public class Passageway implements Cloneable {

    private String detectInterval;
    private String detectPath;
    private String queryPath;
    private String host;
    private String type;

    public String getDetectInterval() {
        return detectInterval;
    }

    public void setDetectInterval(String detectInterval) {
        this.detectInterval = detectInterval;
    }

    public String getDetectPath() {
        return detectPath;
    }

    public void setDetectPath(String detectPath) {
        this.detectPath = detectPath;
    }

    public String getQueryPath() {
        return queryPath;
    }

    public void setQueryPath(String queryPath) {
        this.queryPath = queryPath;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
