package com.iqiyi.hcim.entity;

import java.util.Arrays;

/**
 * A signal received on the IM connection (ProtoConverter.toBaseSignal fills it from a QSignal):
 * id, business id, content, creation time, domain, ttl, store id, sender, target devices (none
 * means every device) and type (QSignalType: 1 default, 2 message, 3 command).
 */
public class BaseSignal {

    private String messageId;
    private String bid;
    private String content;
    private long createTime;
    private String domain;
    private long ttl;
    private long storeId;
    private String user;
    private String[] devices;
    private int type;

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

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String[] getDevices() {
        return devices;
    }

    public void setDevices(String[] devices) {
        this.devices = devices;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Signals of a known type (default, message, command) go to the app; an unset type does not. */
    public boolean isNeedCallback() {
        return type >= 1 && type <= 3;
    }

    @Override
    public String toString() {
        return "BaseSignal{messageId=" + messageId + ", bid=" + bid + ", type=" + type + ", storeId=" + storeId
                + ", devices=" + Arrays.toString(devices) + "}";
    }
}
