/*
 * Holds one snapshot of a points state (totals, today's earnings, daily cap, task progress and
 * time bounds) as a plain mutable bean. Its setters store values as given, with no validation or
 * cross-field checks, and it is Serializable so a whole instance can be passed or stored as one
 * object.
 */
package org.teldetix.video.cartoon.score.model;

import java.io.Serializable;

public class SignData implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after the class changes; altering it makes
     * previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6559959889626903767L;

    private long mCurTime;                                              //当前时间

    private long mExpireTime;                                           //过期时间

    private int mLastPeriodScore;                                       //上个周期的积分

    private int limitPerDay;                                            //每日可获取的积分上限

    private int mProcessCount;                                          //当前任务完成的进度

    private int mProcessScore;                                          //当前任务完成的积分数

    private int mScore;                                                 //当前积分总数

    private int mTodayScore;                                            //今日获得的积分

    public long getCurTime() {
        return mCurTime;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public int getLastPeriodScore() {
        return mLastPeriodScore;
    }

    public int getLimitPerDay() {
        return limitPerDay;
    }

    public int getProcessCount() {
        return mProcessCount;
    }

    public int getProcessScore() {
        return mProcessScore;
    }

    public int getScore() {
        return mScore;
    }

    public int getTodayScore() {
        return mTodayScore;
    }

    /**
     * Setters accept any value, including negative scores or an expire time earlier than the
     * current time, so keeping fields consistent is up to the caller.
     */
    public void setCurTime(long mCurTime) {
        this.mCurTime = mCurTime;
    }

    public void setExpireTime(long mExpireTime) {
        this.mExpireTime = mExpireTime;
    }

    public void setLastPeriodScore(int mLastPeriodScore) {
        this.mLastPeriodScore = mLastPeriodScore;
    }

    public void setLimitPerDay(int limitPerDay) {
        this.limitPerDay = limitPerDay;
    }

    public void setProcessCount(int mProcessCount) {
        this.mProcessCount = mProcessCount;
    }

    public void setProcessScore(int mProcessScore) {
        this.mProcessScore = mProcessScore;
    }

    public void setScore(int mScore) {
        this.mScore = mScore;
    }

    public void setTodayScore(int mTodayScore) {
        this.mTodayScore = mTodayScore;
    }

    @Override
    public String toString() {
        return "SignData{" +
                "mProcessCount=" + mProcessCount +
                ", mScore=" + mScore +
                ", mTodayScore=" + mTodayScore +
                ", limitPerDay=" + limitPerDay +
                ", mProcessScore=" + mProcessScore +
                ", mLastPeriodScore=" + mLastPeriodScore +
                ", mExpireTime=" + mExpireTime +
                '}';
    }
}
