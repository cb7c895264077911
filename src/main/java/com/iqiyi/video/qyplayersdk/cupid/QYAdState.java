/*
 * Integer ad state codes in three groups: SDK inner states 0 to 3, the load-failure state 16, and
 * the Cupid report states 101 and 102. adStateToString maps each code to its constant name for
 * logging.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QYAdState {
    // Ad SDK inner state
    public static final int AD_PRE_MID_END = 0;
    public static final int AD_PRE_MID_MRAID_START = 1;
    public static final int AD_MRAID_END = 2;
    public static final int AD_MRAID_CLOSE_BUTTON = 3;

    // Exception state
    public static final int AD_LOAD_FAILED = 16;

    // cupid ad state report
    public static final int CUPID_AD_START = 101;
    public static final int CUPID_AD_END = 102;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADState {}

    /**
     * Maps each known code to its constant name; for example, 16 gives "AD_LOAD_FAILED", while an
     * unlisted code such as 4 gives an empty string rather than a marker like "AD_UNKNOWN".
     */
    public static String adStateToString(int adState) {
        switch (adState) {
            case AD_PRE_MID_END:
                return "AD_PRE_MID_END";
            case AD_PRE_MID_MRAID_START:
                return "AD_PRE_MID_MRAID_START";
            case AD_MRAID_END:
                return "AD_MRAID_END";
            case AD_MRAID_CLOSE_BUTTON:
                return "AD_MRAID_CLOSE_BUTTON";
            case AD_LOAD_FAILED:
                return "AD_LOAD_FAILED";
            case CUPID_AD_START:
                return "CUPID_AD_START";
            case CUPID_AD_END:
                return "CUPID_AD_END";
            default:
                return "";
        }
    }
}
