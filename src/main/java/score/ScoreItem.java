/*
 * Plain holder for one score entry, filled by ScorePageParser from a list element; only the
 * channel name, event time and score can be read back.
 */
package score;

public class ScoreItem {
    /**
     * 用户ID
     */
    private String userId;

    /**
     * 得分数量
     */
    private int score;

    /**
     * 总分
     */
    private String totalScore;
    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 发生时间
     */
    private long eventTime;

    /**
     * 分数类型
     */
    private String scoreType;

    /**
     * Never empty after parsing, because ScorePageParser substitutes a label derived from
     * "channelCode" when "channelName" is missing.
     */
    public String getChannelName() {
        return channelName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getScore() {
        return score;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Parsed from "eventTimeLong", so it is 0 when that key is absent.
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
