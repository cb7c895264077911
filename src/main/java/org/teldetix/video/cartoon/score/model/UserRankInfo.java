/*
 * One row of the score ranking, used both for listed users and for the current user. Score stays a
 * string as sent, so ranking rows get an empty string when it is missing and the current-user
 * entry gets "0". rankOrder is parsed from a string rank, with 0 passed as the toInt fallback.
 */
package org.teldetix.video.cartoon.score.model;

public class UserRankInfo {
    /*
    * 用户id
    * */
    private String userId;

    /*
    * 排行名次
    * */
    private int rankOrder;

    /*
    * 用户积分
    * */
    private String score;

    /*
    * 用户头像
    * */
    private String headIcon;

    /*
    * 用户昵称
    * */
    private String nikeName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRankOrder() {
        return rankOrder;
    }

    public void setRankOrder(int rankOrder) {
        this.rankOrder = rankOrder;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
