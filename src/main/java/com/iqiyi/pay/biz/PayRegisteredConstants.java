/*
 * String codes matched against a parsed registration request: biz ids decide whether
 * PayRegisteredTask handles it or opens the register page, plugin names pick the branch, and sub
 * ids pick which pay screen opens.
 */
package com.iqiyi.pay.biz;

public class PayRegisteredConstants {
    // biz id
    public static final String CASHIER_BIZ_ID = "101";
    public static final String WALLET_BIZ_ID = "104";
    // biz plugin
    public static final String QIYI_PAY_PLUGIN = "qiyipay";
    public static final String QIYI_WALLET_PLUGIN = "qiyiwallet";
    // biz sub id
    public static final String BIZ_SUB_ID_1 = "1";
    public static final String BIZ_SUB_ID_2 = "2";
    public static final String BIZ_SUB_ID_3 = "3";
    public static final String BIZ_SUB_ID_4 = "4";
    public static final String BIZ_SUB_ID_5 = "5";
    public static final String BIZ_SUB_ID_6 = "6";
}
