/*
 * Holds opaque string identifiers for the VIP packages, one per product line. The private
 * constructor blocks instances.
 */
package com.iqiyi.pay.vip.constants;

public class VipPackageId {
    private VipPackageId() {}

    /**
     * 普通的vip
     */
    public static final String VIP_GOLDPACKAGE = "a0226bd958843452";

    /**
     * 智慧树
     */
    public static final String TENNIS_PACKAGE = "8f1952f47854f13b";

    /**
     * 泛娱乐
     */
    public static final String FUN_VIP="81d3d3c4a2ec32e5";

    /**
     * 台湾云VIP
     */
    public static final String VIP_GOLDPACKAGE_TW="af7de4c61c0a1805";


    public static final String VIP_GOLD_OVERSEA="a3888a40254e0dd5";

    /**
     * vip体育套餐
     */
    public static final String VIP_VIDEO_DEMAND = "ad283c876955473f";
}
