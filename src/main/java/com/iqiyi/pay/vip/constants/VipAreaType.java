/*
 * Holds the two area strings a VIP purchase can carry, "cn" or "oversea".
 */
package com.iqiyi.pay.vip.constants;

public class VipAreaType {
    /**
     * 国内vip购买
     */
    public static final String CN = "cn";

    /**
     * 台湾vip购买
     */
    public static final String OVERSEA = "oversea";
}
