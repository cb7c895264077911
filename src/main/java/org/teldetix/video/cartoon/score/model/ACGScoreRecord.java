/*
 * Holds one score-change entry parsed from a server response; ACGScoreRecordResponse fills the
 * user, score, running total, channel and time fields. Score values stay as the server's strings
 * and are shown as text, while the event time is an epoch-millisecond long.
 */
package org.teldetix.video.cartoon.score.model;

/**
 * 用户积分记录实体
 */
public class ACGScoreRecord {
    /*
    * 渠道名称
    * */
    private String channelName;

    /*
    * 事件时间（毫秒）
    * */
    private long eventTime;

    /*
    * 用户ID
    * */
    private String userId;

    /*
    * 当前积分
    * */
    private String score;

    /*
    * 累计积分
    * */
    private String totalScore;

    /*
    * 积分类型
    * */
    private String scoreType;

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A value of 0 means no time was given; ClubScoreRecordAdapter shows an empty date unless the
     * value is above 0.
     */
    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
