/*
 * Package names and client identifiers; the package names are assembled at class load by replacing
 * each '|' with '.'.
 */
package com.velreren.financesdk.forpay.constants;

/**
 * 通用常量，业务相关
 */
public class CommonBusinessConstants {

    public static final String QIYI_PAKAGE_NAME = "com|qiyi|video".replace('|', '.');

    public static final String PPS_PAKAGE_NAME = "tv|pps|mobile".replace('|', '.');

    public static final String IQIYI_PLATFORM = "MOBILE_ANDROID_IQIYI";

    public static final String IQIYI_CLIENT_VERSION = "9.11.5";

}
