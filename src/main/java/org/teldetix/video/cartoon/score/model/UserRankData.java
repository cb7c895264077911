/*
 * Holds one ranking page built by UserRankInfoResponse. The total comes from the rankSize field,
 * and the list keeps the server's order. The current-user entry merges the rank and score from the
 * reply with the signed-in profile or the selected child.
 */
package org.teldetix.video.cartoon.score.model;

import java.util.List;

public class UserRankData {

    /*
    * 排行列表总数
    * */
    private int total;

    /*
    * 排行列表
    * */
    private List<UserRankInfo> rankInfoList;

    /*
    * 当前用户排行信息
    * */
    private UserRankInfo currenUserRankInfo;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UserRankInfo> getRankInfoList() {
        return rankInfoList;
    }

    public void setRankInfoList(List<UserRankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
    }

    public UserRankInfo getCurrenUserRankInfo() {
        return currenUserRankInfo;
    }

    public void setCurrenUserRankInfo(UserRankInfo currenUserRankInfo) {
        this.currenUserRankInfo = currenUserRankInfo;
    }
}
