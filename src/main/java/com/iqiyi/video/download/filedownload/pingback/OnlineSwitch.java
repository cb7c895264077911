/*
 * Reads string switches from the interceptor registered with FileDownloadAgent and turns them into
 * typed answers for the download code. getCommonSwitch returns "" when no interceptor is
 * registered or its value is null, so callers never see null. The QoS sample size is read once and
 * then kept in a static field.
 */
package com.iqiyi.video.download.filedownload.pingback;

import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.extern.IFileDownloadInterceptor;
import com.iqiyi.video.download.filedownload.http.CommonFileDownload;
import com.velreren.baselib.utils.ValueParser;

import java.util.Random;

import logging.Logger2;

public class OnlineSwitch {
    private static final String KEY_DOWNLOAD_NETWORK_LIB = "download_networklib";
    private static final String KEY_DOWNLOAD_QOS_SAMPLE  = "download_qos_sample";
    private static final String KEY_DOWNLOAD_QOS_TYPE    = "download_qos_type";
    private static final String KEY_MULTI_LINK_BIZ       = "multilink_biz";
    private static final String KEY_HTTPS_DOWNLOAD       = "https_download";
    /**
     * -1 means not read yet. Once another value is stored, later changes to the switch are not
     * seen.
     */
    private static       int    sSampleSize              = -1;
    private static final String TAG = CommonFileDownload.class.getSimpleName() + "_OnlineSwitch";
    private static final String METHOD_TRAFFIC_CONDITION = "method_traffic_condition";

    public static int getDownloadNetworkLib() {
        return ValueParser.parseInt(getCommonSwitch(true, KEY_DOWNLOAD_NETWORK_LIB));
    }

    public static String getDownloadQosType() {
        String value = getCommonSwitch(true, KEY_DOWNLOAD_QOS_TYPE);
        Logger2.log(TAG, "download qos type:" + value);
        return value;
    }

    public static int getSample() {
        if (sSampleSize != -1) {
            return sSampleSize;
        }
        String sampleString = getCommonSwitch(true, KEY_DOWNLOAD_QOS_SAMPLE);
        // 10000 is passed as the default; with isDeliverBySample this lets nearly every event
        // through.
        sSampleSize = ValueParser.parseInt2(sampleString, 10000); //默认不采样,全量采集
        return sSampleSize;
    }

    /**
     * seed ranges over 0..10000 inclusive and the event is delivered when seed < sample. A sample
     * of 5000 passes 5000 of 10001 seeds, about 50%. A sample of 10000 rejects only seed 10000.
     */
    public static boolean isDeliverBySample() {
        Random random = new Random();
        int seed = random.nextInt(10001);
        int sample = getSample();
        Logger2.log(TAG, "seed:" + seed + ",sample:" + sample);
        return seed < sample;
    }

    public static boolean enableHttps() {
        String value = getCommonSwitch(true, KEY_HTTPS_DOWNLOAD);
        return "1".equals(value);
    }


    /**
     * Passes the query flag and key straight to the interceptor and logs the result.
     */
    private static String getCommonSwitch(boolean query, String key) {
        IFileDownloadInterceptor interceptor = FileDownloadAgent.getInterceptor();
        String value = "";
        if (interceptor != null) {
            value = FileDownloadAgent.getInterceptor().getCommonSwitch(query, key);
        }

        if (value == null) {
            value = "";
        }
        Logger2.logParts(TAG, "is m_qiyi_tech:", query, " key:", key, " value:", value);
        return value;
    }

    /**
     * Non-positive types are rejected before the switch is read. "all" enables every positive
     * type. Otherwise the value is a comma-separated list, so "3,7" enables only types 3 and 7.
     */
    public static boolean isMultiLinkBiz(int bizType) {
        if (bizType <= 0) {
            return false;
        }
        String value = getCommonSwitch(true, KEY_MULTI_LINK_BIZ);
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        if ("all".equals(value)) {
            return true;
        } else {
            //bizType
            String[] bizTypes = value.split(",");
            for (String type : bizTypes) {
                if (ValueParser.parseInt(type) == bizType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断下载点播是否符合条件
     */
    public static boolean trafficConditionQualified() {
        String value = getCommonSwitch(true, METHOD_TRAFFIC_CONDITION);
        Logger2.log(TAG, "traffic condition qualified:" + value);
        return "1".equals(value);
    }

    /**
     * 是否使用原来的userAgent
     */
    public static boolean useOldUserAgent() {
        // Only the exact value "1" enables it; an empty or missing switch gives false.
        String value = getCommonSwitch(true, "download_user_anget");
        return !TextUtils.isEmpty(value) && "1".equals(value);
    }
}
