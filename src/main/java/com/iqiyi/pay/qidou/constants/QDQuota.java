/*
 * Fixed conversion rate and allowed range, in RMB, for QiDou recharge amounts.
 */
package com.iqiyi.pay.qidou.constants;

public class QDQuota {


    //一奇豆等于一分钱
    public static final int HOW_MANY_QD_EQUAL_ONE_RMB = 100;
    public static final int QD_RECHARGE_MIN_RMB = 1;
    public static final int QD_RECHARGE_MAX_RMB = 1000000;

    private QDQuota() {
    }
}
