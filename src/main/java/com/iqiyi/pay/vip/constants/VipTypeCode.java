/*
 * Holds the VIP type codes as numeric strings. The six values, 1, 4, 6, 7, 13 and 16, are not
 * contiguous, and no instances can be made.
 */
package com.iqiyi.pay.vip.constants;

public class VipTypeCode {
    private VipTypeCode() {}

    public static final String VIPTYPE_GOLD = "1";
    //台湾视频服务
    public static final String VIPTYPE_TW = "6";
    //金色版体育服务
    public static final String VIPTYPE_TENNIS = "7";

    public static final String VIPTYPE_DIAMOND = "4";

    //主页双页面：泛娱乐VIP
    public static final String VIPTYPE_FUN= "13";

    public static final String VIPTYPE_YOUTH = "16";

}
