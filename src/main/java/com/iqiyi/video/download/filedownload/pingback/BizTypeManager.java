/*
 * Decides whether a download's business type qualifies for QoS reporting. A fixed blacklist is
 * checked first, then three accepted numeric ranges and the value -999. Last comes a
 * comma-separated list of extra types read from OnlineSwitch. isPluginValid applies only a lower
 * bound of 1000.
 */
package com.iqiyi.video.download.filedownload.pingback;

import android.text.TextUtils;

import com.velreren.baselib.utils.ValueParser;

import logging.Logger2;

public class BizTypeManager {
    private static final String TAG = "BizTypeManager";
    /**
     * Checked before the ranges, so 10, 11 and 19 are rejected even though they lie within 1..100.
     */
    private static int[] BLACK_LIST = {-1, 11, 10, 19};
    public static final int BASE_BIZ_TYPE = 1;
    public static final int MAX_BIZ_TYPE = 100;
    public static final int BASE_PLUGIN_TYPE = 1000;
    public static final int MAX_PLUGIN_TYPE = 1100;

    public static final int BASE_SO_TYPE = 2000;
    public static final int MAX_SO_TYPE = 2100;

    public static boolean isBizTypeValid(int bizType) {
        for (int i = 0; i < BLACK_LIST.length; i++) {
            if (BLACK_LIST[i] == bizType) {
                Logger2.log(TAG, "black list biz type:" + bizType);
                return false;
            }
        }
        // Ranges are inclusive at both ends, e.g. 1000 and 1100 both pass.
        if (bizType >= BASE_PLUGIN_TYPE && bizType <= MAX_PLUGIN_TYPE) {
            return true;
        }

        if(bizType >= BASE_BIZ_TYPE && bizType <= MAX_BIZ_TYPE){
            return true;
        }

        if (bizType >= BASE_SO_TYPE && bizType <= MAX_SO_TYPE) {
            return true;
        }

        if (bizType == -999) {
            return true;
        }

        //增加灰度的 bizType 采集
        String onLineBizType = OnlineSwitch.getDownloadQosType();
        if (!TextUtils.isEmpty(onLineBizType)) {
            String[] bizTypes = onLineBizType.split(",");
            for (String type : bizTypes) {
                if (ValueParser.parseInt(type) == bizType) {
                    Logger2.log(TAG, "hit online biztype:" + bizType);
                    return true;
                }
            }
        }
        // Types that reach here are logged and rejected, including 0 and 101..999.
        Logger2.log(TAG, "illegal biz type:" + bizType);
        return false;
    }

    public static boolean isPluginValid(int bizType){
        // Any value from 1000 upward counts, so the 2000..2100 range also passes here.
        return bizType >= BASE_PLUGIN_TYPE;
    }
}
