/*
 * Shared push SDK constants; the three package names are written with '|' and become dotted names
 * when the class loads.
 */
package com.iqiyi.pushsdk;

public class PushConstant {

    public static final String QIYI_PACKAGE_NAME = "com|qiyi|video".replace('|', '.');

    public static final String PPS_PACKAGE_NAME = "tv|pps|mobile".replace('|', '.');

    public static final String QIYI_PAD_PACKAGE_NAME = "com|qiyi|video|pad".replace('|', '.');

    public static final String S_DEFAULT = "-1";

    public static final String PUSH_TAG = "PushSdk";
}
