package com.iqiyi.video.download.recom.db.bean;

/**
 * One row of the recommendation table: a business id and name, its click count and the time of
 * the last click.
 */
public class RecomBean {

    private int bizId;
    private String bizName;
    private int bizClick;
    private long bizTime;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public int getBizClick() {
        return bizClick;
    }

    public void setBizClick(int bizClick) {
        this.bizClick = bizClick;
    }

    public long getBizTime() {
        return bizTime;
    }

    public void setBizTime(long bizTime) {
        this.bizTime = bizTime;
    }
}
