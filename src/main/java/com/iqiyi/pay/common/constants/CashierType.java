/*
 * String identifiers for the cashier kinds: default, qidou, live, demand, educate, phone-bill
 * qidou and withholding, plus coupon retrieval by phone. The private constructor blocks
 * instantiation.
 */
package com.iqiyi.pay.common.constants;

/**
 * Cashier type identifiers.
 */

public class CashierType {
    public static final String CASHIER_TYPE_DEFAULT    = "common";
    public static final String CASHIER_TYPE_QD         = "qidou";

    public static final String SINGLE_CASHIER_TYPE_LIVE = "live";
    public static final String SINGLE_CASHIER_TYPE_DEMAND = "demand";
    public static final String SINGLE_CASHIER_TYPE_EDUCATE = "educate";

    public static final String CASHIER_TYPE_TEL_QD         = "tel_qidou";
    public static final String CASHIER_TYPE_WITHHOLDING = "withholding";

    public static final String COUPON_GET_BY_TEL = "coupon";

    private CashierType() {
    }

}
