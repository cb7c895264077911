package org.teldetix.video.cartoon.score.model;

/**
 * One row of the club ranking list as the row holder reads it: rank, user, avatar, star count and
 * name, taken from the server's UserRankInfo.
 */
public class ClubRankItem {
    private final int rank;
    private final String userId;
    private final String avatar;
    private final String starNum;
    private final String name;

    public ClubRankItem(UserRankInfo info) {
        this.rank = info.getRankOrder();
        this.userId = info.getUserId();
        this.avatar = info.getHeadIcon();
        this.starNum = info.getScore();
        this.name = info.getNikeName();
    }

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStarNum() {
        return starNum;
    }

    public String getName() {
        return name;
    }
}
