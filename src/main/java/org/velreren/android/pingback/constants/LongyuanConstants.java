/*
 * Holds the report URLs, parameter names and type codes for the site-wide log reports. The URLs
 * are built from the HTTP host, except YXZB_URL, which uses the HTTPS host. The T_* strings are
 * the values sent under the "t" parameter. Because the class extends PingbackParamConstants, those
 * inherited names can also be reached through this class.
 */
package org.velreren.android.pingback.constants;

/**
 * 龙源日志
 */
public final class LongyuanConstants extends PingbackParamConstants {

    /**
     * A private constructor, so the class only serves as a holder of constants.
     */
    private LongyuanConstants() {
    }

    /**
     * 全站日志上报地址
     */
    public static final String PINGBACK_HOST = "http://pingback.example";

    public static final String PINGBACK_HOST_HTTPS = "https://pingback.example";

    /**
     * Concatenation of constants, so the full URL is itself a compile-time constant.
     */
    public static final String URL_ALT_ACT = PINGBACK_HOST + "/v5/alt/act";

    public static final String URL_MBD_ACT = PINGBACK_HOST + "/v5/mbd/act";

    public static final String YXZB_URL = PINGBACK_HOST_HTTPS + "/v5/yxzb/livetab";

    ////////////////////////// Pingback 参数 /////////////////////////////

    /**
     * 全站日志上报类别: 点击20;	区域曝光21;	整页曝光22;
     */
    public static final String T = "t";
    public static final String BSTP = "bstp";
    //日志时间, 本地事件时间戳
    public static final String RTIME = "rtime";
    public static final String TARGET_URL = "target_url";

    public static final String EID = "eid";

    /**
     * 页面Id
     */
    public static final String RPAGE = "rpage";
    public static final String BLOCK = "block";

    public static final String RSEAT = "rseat";
    public static final String EXT = "ext";

    //阅读时长上报
    public static final String T_PAGE_DURATION_PAOPAO = "23";
    /**
     * Duration reports use "30", while "23" is the variant for paopao pages.
     */
    public static final String T_PAGE_DURATION = "30";

    /**
     * 点击
     */
    public static final String T_CLICK = "20";

    /**
     * 区域曝光
     */
    public static final String T_BLOCK_SHOW = "21";

    /**
     * 页面曝光
     */
    public static final String T_PAGE_SHOW = "22";

    // 区域曝光
    public static final String YXZB_T_BLOCK_SHOW = "900";
    // 点击
    public static final String YXZB_T_CLICK = "901";

}
