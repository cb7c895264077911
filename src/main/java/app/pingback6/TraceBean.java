/*
 * Collects the performance fields of one login for PerfTraceManager and flattens them into a map
 * keyed by TraceKeys. The start time comes from setStartTime, error fields come from a
 * LoginTrace's last code, and timing rows arrive through addPerformanceData. toMap merges the
 * scalar fields with the latest timing row and a total time capped at 20000 ms.
 */
package app.pingback6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Mutable and not synchronized, apart from the performance list.
 */
public class TraceBean {

    private long startTime = 0;               // 开始时间
    private String bizId = "22";
    private String subBizId = "";
    private String statusCode = "0";
    private String resultCode = "0";
    private String bizType = "";
    private long prepareInterval = 0;
    private long bizErrorNumber = 0;
    private String bizErrorMsg = "";
    private long parseInterval;
    private long viewModelCreateInterval;
    private long pribeNoTotalInterval =0;       // 总耗时
    /**
     * Wrapped into a synchronized list by the constructor, so that adding rows and reading the
     * latest one in toMap do not race on the list itself.
     */
    private List<HashMap<String, Object>> performanceDataList = new ArrayList<HashMap<String, Object>>();
    private String bizErrorCode;
    private String loginType;

    public TraceBean() {
        performanceDataList = Collections.synchronizedList(performanceDataList);
    }


    private void addAllPerformanceData(List<HashMap<String, Object>> list) {
        for (HashMap<String, Object> hashMap : list) {
            // Null rows are skipped, so toMap never merges a null entry added here.
            if (hashMap != null && performanceDataList != null) {
                performanceDataList.add(hashMap);
            }
        }
    }

    /**
     * Time since startTime, capped at 20000 ms. Starting at 1000 and called at 26000 gives 25000,
     * which returns 20000. An unset startTime of 0 also hits the cap.
     */
    private long elapsedTime() {
        long currentTime = System.currentTimeMillis();
        long total = currentTime - startTime;
        long maxTime = 20000;
        if (total > maxTime) {
            return maxTime;
        }
        return total;
    }

    /**
     * Java Bean 对象转成 Map 数据
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put(TraceKeys.KEY_STTM, startTime);
        param.put(TraceKeys.KEY_BIZ_ID, bizId);
        // The sub-business key carries loginType, not subBizId.
        param.put(TraceKeys.KEY_SUB_BIZ_ID, loginType);
        param.put(TraceKeys.KEY_LD_TYPE, statusCode);
        param.put(TraceKeys.KEY_CACHE, resultCode);
        param.put(TraceKeys.KEY_BIZ_TYPE, bizType);
        param.put(TraceKeys.KEY_BERRNO, bizErrorNumber);
        param.put(TraceKeys.KEY_BERRMSG, bizErrorMsg);
        param.put(TraceKeys.KEY_PART_VERSION, parseInterval);
        param.put(TraceKeys.KEY_MOT_VERSION, viewModelCreateInterval);
        // The total is computed at call time, not read from pribeNoTotalInterval.
        param.put(TraceKeys.KEY_TOT_VERSION, elapsedTime());
        param.put(TraceKeys.KEY_PRP_VERSION, prepareInterval);
        if (performanceDataList != null) {
            int size = performanceDataList.size();
            if (size > 0) {
                // Only the most recent row is merged, and its keys overwrite any scalar entry
                // above that has the same key.
                HashMap<String, Object> finalTime = performanceDataList.get(size - 1);
                if (finalTime != null) {
                    param.putAll(finalTime);
                }
            }
        }
        return param;
    }

    public void setBizErrorFromCode(final LoginTrace loginTrace) {
        bizErrorCode = loginTrace.getLastCode();
        this.bizErrorMsg = loginTrace.getLastErrorMsg();
        // A null last code makes this String switch throw NullPointerException. Codes not listed
        // leave bizErrorNumber at its previous value, 0 by default. For example, "P00412" and
        // "P00413" both map to 80090003.
        switch (bizErrorCode) {
            case "P00100":
            case "A00102":
            case "P00416":
                this.bizErrorNumber = 80090002L;
                break;
            case "DB_ERROR":
                this.bizErrorNumber = 80090006L;
                break;
            case "A00101":
                this.bizErrorNumber = 80090001L;
                break;
            case "P00412":
            case "P00413":
                this.bizErrorNumber = 80090003L;
                break;
            case "A00006":
                this.bizErrorNumber = 80090004L;
                break;
            case "P00307":
                this.bizErrorNumber = 80090005L;
                break;
        }
    }

    public void setLoginType(String type) {
        this.loginType = type;
    }

    public List<HashMap<String, Object>> getPerformanceDataList() {
        return performanceDataList;
    }

    public void addPerformanceData(List<HashMap<String, Object>> list) {
        // A null list is ignored rather than added.
        if (performanceDataList != null && list != null) {
            addAllPerformanceData(list);
        }
    }

    public void setStartTime(long time) {
        startTime = time;
    }


    @Override
    public String toString() {
        return "PBTraceBean{" +
                "mStartTime=" + startTime +
                ", mBizId='" + bizId + '\'' +
                ", mSubBizId='" + subBizId + '\'' +
                ", mBizType='" + bizType + '\'' +
                ", mPrepareInterval=" + prepareInterval +
                ", mBizErrorCode=" + bizErrorNumber +
                ", mBizErrorMsg='" + bizErrorMsg + '\'' +
                ", mParseInterval=" + parseInterval +
                ", mViewModelCreateInterval=" + viewModelCreateInterval +
                ", mPribeNoTotalInterval=" + pribeNoTotalInterval +
                ", mPerformanceDataList=" + performanceDataList +
                ", loginType='" + loginType + '\'' +
                '}';
    }

}
