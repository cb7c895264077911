package com.iqiyi.hcim.entity;

/**
 * A signal handed to the app: its id, business id (bid), content, when it was created, its domain
 * and how long it stays valid (ttl).
 */
public class SignalMessage {

    private String messageId;
    private String bid;
    private String content;
    private long createTime;
    private String domain;
    private long ttl;
    private String user;

    /** The sender. */
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "SignalMessage{messageId=" + messageId + ", bid=" + bid + ", createTime=" + createTime
                + ", domain=" + domain + ", ttl=" + ttl + "}";
    }
}
