/*
 * Holds one business trace: ids, type, error details, start and completion times, and a list of
 * performance maps. setCompleteTime derives the total interval from the start time.
 * setPerformanceDataList marks the network part as finished, and checkDataComplete needs both
 * before a send. parseHashMap flattens everything into one map for collection.
 */
package com.iqiyi.video.download.pribeno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PribeNoModel {
    private long mStartTime = 0;
    private String mBizId = "";
    private String mSubBizId = "";
    private String mBizType = "";
    private long mBizErrorCode = 0;
    private String mBizErrorMsg = "";
    /**
     * Derived only in setCompleteTime; stays 0 until a completion time later than the start time
     * is set.
     */
    private long mPribeNoTotalInterval = 0;
    /**
     * Entries accumulate: each setPerformanceDataList call appends rather than replaces.
     */
    private List<HashMap<String, Object>> mPerformanceDataList = new ArrayList<>();

    /**
     * Set only by setPerformanceDataList and never cleared.
     */
    private boolean networkFinished;
    private long completeTime;

    /**
     * A model with completeTime 1750 but no performance list yet fails. So does one given a list
     * but no completion time.
     */
    public boolean checkDataComplete() {
        if (completeTime <= 0)
            return  false;
        if (!networkFinished)
            return false;
        return true;
    }

    public List<HashMap<String, Object>> getPerformanceDataList() {
        return mPerformanceDataList;
    }

    /**
     * Base fields go in first and the last performance entry is merged over them, so that entry
     * wins on any shared key. That entry must carry "biz_parse_tm" as a Long: a missing value
     * makes longValue() throw NullPointerException, and another type fails the cast.
     */
    public HashMap<String, Object> parseHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(PribeNoConst.START_TIME, mStartTime);
        map.put(PribeNoConst.BIZ_ID, mBizId);
        map.put(PribeNoConst.SUB_BIZ_ID, mSubBizId);
        map.put(PribeNoConst.BIZ_TYPE, mBizType);
        map.put(PribeNoConst.BIZ_ERROR_CODE, mBizErrorCode);
        map.put(PribeNoConst.BIZ_ERROR_MSG, mBizErrorMsg);
        map.put(PribeNoConst.BIZ_TRACE_TOTAL_INTERVAL, mPribeNoTotalInterval);

        if (getPerformanceDataList().size() > 0) {
            HashMap<String,Object> performanceData = getPerformanceDataList().get(getPerformanceDataList().size() - 1);
            map.putAll(performanceData);

            Long biz_parse_tm = (Long) performanceData.get("biz_parse_tm");
            Long prepareInterval = (Long) biz_parse_tm.longValue();
            map.put(PribeNoConst.PREAPRE_INTERVAL, prepareInterval);
        }


        return map;
    }

    public void setBizErrorCode(long mBizErrorCode) {
        this.mBizErrorCode = mBizErrorCode;
    }

    public void setBizErrorMsg(String mBizErrorMsg) {
        this.mBizErrorMsg = mBizErrorMsg;
    }

    public void setBizId(String mBizId) {
        this.mBizId = mBizId;
    }

    public void setPribeNoTotalInterval(long mPribeNoTotalInterval) {
        this.mPribeNoTotalInterval = mPribeNoTotalInterval;
    }

    public void setBizType(String mBizType) {
        this.mBizType = mBizType;
    }

    /**
     * With start 1000 and completion 1750 the total becomes 750. If the start was never set it
     * stays 0 and the total equals completeTime. If completeTime is not after the start, the
     * previous total is kept.
     */
    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
        long interval = completeTime - mStartTime;
        if (interval > 0) {
            setPribeNoTotalInterval(interval);
        }
    }

    /**
     * Marks the network part finished even for an empty list. A null list makes addAll throw.
     */
    public void setPerformanceDataList(List<HashMap<String, Object>> networkList) {
        networkFinished = true;
        mPerformanceDataList.addAll(networkList);
    }


    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setSubBizId(String mSubBizId) {
        this.mSubBizId = mSubBizId;
    }

    @Override
    public String toString() {
        // Only ids, error details and total time are printed; start time, type and performance
        // entries are left out.
        return "PribeNoModel{" +
                "bizId=" + mBizId +
                ", subBizId=" + mSubBizId +
                ", bizErrNo=" + mBizErrorCode +
                ", errMsg=" + mBizErrorMsg +
                ", totalTime=" + mPribeNoTotalInterval +
                '}';
    }
}
