/*
 * Keeps the timing and error values of one payment flow in static fields shared across the
 * process, and reports them as one map. startPayStats must run first: it resets the values, sets
 * the business label and records startTime. setPartnerInfo fills in partner time, error number and
 * client time. Both report methods compute the total time from startTime and pass the map to
 * PayBaseInfoUtils.setUserInfo.
 */
package app.pay.stats;

import java.util.HashMap;
import java.util.Map;

import app.util8.TimeUtil;
import pay.info.PayBaseInfoUtils;

/**
 * 本对象维护支付整个流程中的时间点和相关计算/统计数值
 * 在每次支付开始后会被重新初始化
 */
public class PayStats {
    private static String bizType = "";
    private static String errNo = "0";
    private static String subBizId = "";
    /**
     * Optional extra fields. startPayStats sets this back to null, and report merges it last.
     */
    public static Map<String, Object> extras = null;
    /**
     * 本次业务开始的时间
     */
    public static long startTime;
    /**
     * 准备过程时间
     */
    private static long prepareTime = 0;
    /**
     * 合作方处理过程时间
     */
    private static String partnerTime = "0";
    /**
     * 总计时间
     */
    public static long totalTime;
    /**
     * 客户端处理过程时间
     */
    public static long moTime = 0;
    /**
     * 服务端处理过程时间
     */
    public static long mwdTime = 0;

    public static String defaultStatus = "0";
    public static String payErrorCode = "80130001";
    public static String netErrorCode = "80130000";

    /**
     * 将统计过程进行统计.
     */
    private static void report() {
        // Fixed keys go in first and extras are merged after them, so an extras entry named
        // "tberrno" replaces errNo.
        HashMap<String, Object> pinfo = new HashMap<>();
        pinfo.put("tbizid", "8");
        pinfo.put("tcache", "0");
        pinfo.put("tberrmsg", "");
        pinfo.put("tldtp", "0");

        pinfo.put("tsubizid", subBizId);
        pinfo.put("tbiztp", bizType);
        pinfo.put("tberrno", errNo);

        pinfo.put("tsttm", startTime); // 开始时间
        pinfo.put("tprptv", prepareTime); // 准备阶段
        pinfo.put("tpartv", partnerTime); // 渠道处理阶段, 合作方处理时间
        pinfo.put("tmotv", moTime); // 自身处理阶段
        pinfo.put("tmwdtv", mwdTime); // 服务器处理阶段

        pinfo.put("ttotv", totalTime); // 总时间
        if (extras != null) {
            pinfo.putAll(extras);
        }
        PayBaseInfoUtils.setUserInfo(pinfo);
    }

    /**
     * 带服务端处理时间上报统计
     *
     * @param nTotalTime 服务端处理时间
     */
    public static void reportWithWaitTime(long nTotalTime) {
        mwdTime = nTotalTime; // mwd来填写 服务器处理时间.
        // The total is measured from startTime by TimeUtil. startTime stays 0 if startPayStats was
        // never called.
        totalTime = TimeUtil.elapsedSince(startTime);
        report();
    }

    /**
     * 客户端和服务端时间清零后上报统计
     */
    public static void reportInit() {
        // Client and server times are zeroed, but partnerTime and errNo keep whatever
        // setPartnerInfo stored.
        moTime = 0;
        mwdTime = 0;
        totalTime = TimeUtil.elapsedSince(startTime);
        report();
    }

    /**
     * 设置合作方信息, 以便得到时间统计
     *
     * @param nPartnerTime 合作方时间
     * @param nErrMsg      错误号
     * @param nMoTime      客户端处理时间
     */
    public static void setPartnerInfo(String nPartnerTime, String nErrMsg, long nMoTime) {
        partnerTime = nPartnerTime;
        errNo = nErrMsg;
        moTime = nMoTime;
    }

    /**
     * 初始化本次支付的统计数值.
     */
    public static void startPayStats(String nSubBizId, int nBizType) {
        partnerTime = "0";
        errNo = defaultStatus;
        moTime = 0;
        mwdTime = 0;
        totalTime = 0;
        extras = null; // 清空额外参数
        subBizId = nSubBizId;
        // Only 1 and 2 get their own labels. Any other value, for example 0 or 3, picks the third
        // label.
        if (nBizType == 1) {

            bizType = "支付";
        } else if (nBizType == 2) {
            bizType = "支付结果页";
        } else {
            bizType = "收银台";
        }
        startTime = System.currentTimeMillis();
        prepareTime = 0;
    }
}
