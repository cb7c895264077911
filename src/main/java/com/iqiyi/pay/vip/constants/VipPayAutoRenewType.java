/*
 * Holds the four auto-renew type codes as the strings "0" to "3". The private constructor blocks
 * instances.
 */
package com.iqiyi.pay.vip.constants;

/**
 * 表示自动续费的类型;之前开通页的续费入口 写死了几个值  0=>普通用户 1=> 普通自动续费  2=> 月度自动续费 3=> 年自动续费
 */
public class VipPayAutoRenewType {
    private VipPayAutoRenewType() {}

    public static final String COMMON0 = "0";

    public static final String COMMON1 = "1";

    public static final String MONTH = "2";

    public static final String BIG = "3";
}
