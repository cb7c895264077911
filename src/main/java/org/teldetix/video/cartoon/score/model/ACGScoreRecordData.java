/*
 * Groups the increase-only score records parsed from one response with the overall score total,
 * which is read as an int from the response's data object rather than kept as a string like the
 * per-record totals.
 */
package org.teldetix.video.cartoon.score.model;

import java.util.List;

/**
 * 积分记录集合数据
 */
public class ACGScoreRecordData {
    private List<ACGScoreRecord>  scoreRecordList;
    private int totalScore;

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public List<ACGScoreRecord> getScoreRecordList() {
        return scoreRecordList;
    }

    public void setScoreRecordList(List<ACGScoreRecord> scoreRecordList) {
        this.scoreRecordList = scoreRecordList;
    }
}
