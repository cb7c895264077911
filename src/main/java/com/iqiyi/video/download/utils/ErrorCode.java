/*
 * Holds string error codes for the download module and Chinese user-facing messages, and maps a
 * code to a message. getDescription tests codes in a fixed order, hands the "video offline" group
 * to isErrorDelete, and falls back to the generic data-error text for null or any code it does not
 * list. Codes are plain strings compared with equals, so leading zeros count: "0002" and "2" are
 * different codes.
 */
package com.iqiyi.video.download.utils;

/**
 * The methods below compare against string literals that equal the constants' values rather than
 * against the constants themselves, so changing a constant's value also means changing the
 * matching literal.
 */
public class ErrorCode {
    public static final String BIGCORE_HCDN_INCOMPATIABLE = "8002";
    public static final String BIGCORE_HCDN_MISSION_FAILED = "8003";
    public static final String BIGCORE_START_ERROR = "8001";

    /**
     * getDescription returns literals equal to some of these texts; for example, code "0003"
     * yields the same text as DES_ERROR_FULL.
     */
    public static final String DES_ERROR_BIGCORE_HCDN_INCOMPATIABLE = "HCDN库不存在，请重新下载";
    public static final String DES_ERROR_DATA = "抱歉,缓存数据出错,请重试";
    public static final String DES_ERROR_DELETE = "抱歉,该视频已下线,请删除";
    public static final String DES_ERROR_FORBID = "抱歉,该视频禁止下载";
    public static final String DES_ERROR_FULL = "已暂停,存储空间已满,请清理";
    public static final String DES_ERROR_HCDN_BIGCORE_INCOMPATIABLE = "HCDN模式不能下载大播放下载的视频";
    public static final String DES_ERROR_IO = "已暂停,文件读写异常,请重试";
    public static final String DES_ERROR_KERNEL = "抱歉,内核模式错误,无法缓存";
    public static final String DES_ERROR_LIB = "抱歉,库加载失败,请退出客户端重试";
    public static final String DES_ERROR_NET = "已暂停,网络异常,请重试";
    public static final String DES_ERROR_P2P = "抱歉,启动P2P下载任务失败,请重试";
    public static final String DES_ERROR_VIP_DOWNLOAD = "登录VIP继续下载";
    public static final String F4V_AUTH_ERROR_STATUS_CODE = "4023";
    public static final String F4V_AUTH_FAILED = "4026";
    public static final String F4V_AUTH_IO_EXCEPTION = "4024";
    public static final String F4V_AUTH_JSON_EXCEPTION = "4025";
    public static final String F4V_AUTH_KEY_NULL = "4920";
    public static final String F4V_AUTH_NO_RESPONSE = "4021";
    public static final String F4V_AUTH_NO_STREAM = "4022";
    public static final String F4V_DOWNLOAD_ERROR_LENGTH = "4032";
    public static final String F4V_DOWNLOAD_ERROR_STATUS_CODE = "4036";
    public static final String F4V_DOWNLOAD_ERROR_STATUS_CODE_FOUR_ZERO_FIVE = "4037";
    public static final String F4V_DOWNLOAD_IO_EXCEPTION = "4135";
    public static final String F4V_DOWNLOAD_NO_RESPONSE = "4031";
    public static final String F4V_DOWNLOAD_NO_STREAM = "4033";
    public static final String F4V_GET_REAL_JSON_URL_ERROR = "4008";
    public static final String F4V_JSON_DOWNLOAD_ERROR = "4009";
    public static final String F4V_JSON_DOWNLOAD_ERROR2 = "4010";
    public static final String F4V_JSON_PARSE_ERROR = "4015";
    public static final String F4V_JSON_PARSE_NO_DATA = "4016";
    public static final String F4V_THREAD_POOL_ERROR = "4105";
    public static final String F4V_URL_NULL = "4001";
    public static final String HCDNDOWNLOADER_MISSION_FAILED = "8004";
    public static final String HCDNDOWNLOADER_START_MISSION_FAILED = "8005";
    public static final String HCDN_BIGCORE_INCOMPATIABLE = "9002";
    public static final String HP_LIB_DATA_NULL_ERROR = "1905";
    public static final String HP_LIB_START_FAILED = "1902";
    public static final String HP_URL_NULL = "1001";
    public static final String MIX_DOWNLOAD_F4V_GET_REAL_JSON_URL_ERROR = "3004";
    public static final String MIX_DOWNLOAD_F4V_JSON_DOWNLOAD_ERROR = "3005";
    public static final String MIX_DOWNLOAD_F4V_JSON_PARSE_ERROR = "3006";
    public static final String MIX_DOWNLOAD_FORBID = "3007";
    public static final String MIX_DOWNLOAD_HP_FILENAME_ERROR = "3003";
    public static final String MIX_DOWNLOAD_URL_NULL = "3002";
    public static final String MIX_DOWNLOAD_WAY_RESPONSE_STREAM_NULL = "3001";
    public static final String QIYI_CDN_DOWNLOAD_ERROR = "7010";
    public static final String QIYI_CDN_DOWNLOAD_ERROR_LENGTH = "7022";
    public static final String QIYI_CDN_ERROR_STATUS_CODE = "7026";
    public static final String QIYI_CDN_NO_INPUT_STREAM = "7021";
    public static final String QIYI_CDN_NO_RESPONSE = "7020";
    public static final String QIYI_CDN_REAL_URL_REQUEST_ERROR = "7006";
    public static final String QIYI_CDN_SCHEDULE_URL_PARSE_ERROR = "7003";
    public static final String QIYI_CDN_SCHEDULE_URL_REQUEST_ERROR = "7002";
    public static final String BP_ID_NULL = "2001";
    public static final String BP_GET_URL_NO_RESPONSE = "2010";
    public static final String BP_GET_URL_ERROR_STATUS_CODE = "2011";
    public static final String BP_GET_URL_NO_STREAM = "2012";
    public static final String BP_GET_URL_XML_PARSE_ERROR = "2013";
    public static final String BP_GET_URL_XML_URL_ERROR = "2014";
    public static final String BP_GET_URL_QIYI_BP_ERROR = "2015";
    public static final String BP_DOWNLOAD_NO_RESPONSE = "2021";
    public static final String BP_DOWNLOAD_ERROR_LENGTH = "2022";
    public static final String BP_DOWNLOAD_NO_STREAM = "2023";
    public static final String BP_DOWNLOAD_ERROR_STATUS_CODE = "2026";
    /**
     * The CRC_ codes are five characters long while the others are four. Neither mapping method
     * gives them a branch, so they get each method's default text.
     */
    public static final String CRC_CRCFILE_ERROR = "88888";
    public static final String CRC_DOWNLOAD_ERROR = "88889";
    public static final String CRC_F4VBLOCK_ERROR = "10000";
    public static final String CRC_F4VFILE_ERROR = "77777";
    public static final String BP_DOWNLOAD_IO_EXCEPTION = "2125";
    /**
     * getDetailErrorDescription distinguishes only COMMON_ codes. In getDescription, "0001",
     * "0004" and "0007" have no branch of their own and fall through to the default.
     */
    public static final String COMMON_NO_SPEED = "0001";
    public static final String COMMON_IO_ERROR = "0002";
    public static final String COMMON_NO_SPACE = "0003";
    public static final String COMMON_NO_NETWORK = "0004";
    public static final String COMMON_LIB_ERROR = "0005";
    public static final String COMMON_KERNEL_ERROR = "0006";
    public static final String COMMON_NETWORK_EXCEPTION = "0007";
    public static final String COMMON_VIP_AUTH_ERROR = "0008";
    public static final String COMMON_DBMISS_CFG_EXIST = "0009";
    public static final String COMMON_DB_INCONSISTENT_CFG = "0010";

    /**
     * True for exactly five codes, the values of HP_URL_NULL, BP_ID_NULL, F4V_URL_NULL,
     * BP_GET_URL_XML_URL_ERROR and BP_GET_URL_QIYI_BP_ERROR. Null gives false because the literal
     * is the receiver of equals.
     */
    public static boolean isErrorDelete(String errorCode) {
        if ("1001".equals(errorCode) || "2001".equals(errorCode) || "4001".equals(errorCode)
                || "2014".equals(errorCode) || "2015".equals(errorCode)) {
            return true;
        }
        return false;
    }

    public static String getDescription(String errorCode) {
        // A null code yields the same text as the final default, so the result is never null.
        if (errorCode == null) {
            return "抱歉,缓存数据出错,请重试";
        }
        // Checks run top to bottom and the first match returns; "0003", for example, returns the
        // storage-full text and skips every later check.
        if ("0002".equals(errorCode)) {
            return "已暂停,文件读写异常,请重试";
        }
        if ("0003".equals(errorCode)) {
            return "已暂停,存储空间已满,请清理";
        }
        if ("1902".equals(errorCode)) {
            return "抱歉,启动P2P下载任务失败,请重试";
        }
        if ("0005".equals(errorCode)) {
            return "抱歉,库加载失败,请退出客户端重试";
        }
        if ("0006".equals(errorCode)) {
            return "抱歉,内核模式错误,无法缓存";
        }
        if ("0008".equals(errorCode)) {
            return "登录VIP继续下载";
        }
        // Any of isErrorDelete's five codes, such as "2014", maps to the "video offline, please
        // delete" text.
        if (isErrorDelete(errorCode)) {
            return "抱歉,该视频已下线,请删除";
        }
        // These parse and auth codes return the same text as the default below, so this branch
        // names them explicitly without changing any result.
        if ("2013".equals(errorCode) || "4015".equals(errorCode) || "4016".equals(errorCode) || "4025".equals(errorCode)
                || "4026".equals(errorCode)) {
            return "抱歉,缓存数据出错,请重试";
        }
        if ("3007".equals(errorCode)) {
            return "抱歉,该视频禁止下载";
        }
        // Every other code, including the HCDN, QIYI_CDN and CRC_ ones, ends here with the generic
        // data-error text.
        return "抱歉,缓存数据出错,请重试";
    }

    /**
     * There is no null guard here, unlike in getDescription, so a null code throws
     * NullPointerException at equals. Only "0001" to "0008" get their own text; "0009", "0010" and
     * all other codes return "download failed".
     */
    private static String getDetailErrorDescription(String errorCode) {
        if (errorCode.equals("0001")) {
            return "速度长时间为0且ping不通目标ip";
        }
        if (errorCode.equals("0002")) {
            return "文件IO测试失败，当前sd卡读写异常";
        }
        if (errorCode.equals("0003")) {
            return "存储空间不足，导致无法继续写文件";
        }
        if (errorCode.equals("0004")) {
            return "设备无网络连接";
        }
        if (errorCode.equals("0005")) {
            return "底层库加载失败";
        }
        if (errorCode.equals("0006")) {
            return "内核模式不对，不支持该类型下载";
        }
        if (errorCode.equals("0007")) {
            return "网络异常";
        }
        if (errorCode.equals("0008")) {
            return "请登录VIP后点击继续下载";
        }
        return "下载失败";
    }
}
