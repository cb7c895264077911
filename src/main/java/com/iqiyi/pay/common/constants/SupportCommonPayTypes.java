/*
 * Lists the payment-method codes each cashier accepts: the general list, a phone-bill list holding
 * only MOBILEFEE, and the qidou list, which adds IQIYIWALLET and lacks the signing and global
 * codes. Single-code constants name each method for direct comparison.
 */
package com.iqiyi.pay.common.constants;

/**
 * Helper class for keeping track of the payments methods
 */

public class SupportCommonPayTypes {

    public static final String[] QYCMP_PAYMETHODS = {
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "ALIPAYGLOBAL",
            "ALIPAYDUTV3",
            "WECHATAPPV3DUT",
            "WECHATAPPDUTV4",
            "QQWALLETAPP",
    };

    public static final String[] QYCMP_PAYMETHODS_TEL = {
            "MOBILEFEE"
    };

    public static final String[] QD_PAYMETHODS = {
            "ALIPAYEASY",
            "WECHATAPPV3",
            "CARDPAY",
            "IQIYIWALLET",
            "QQWALLETAPP",
    };


    /**
     * CARDPAY is the code CommonPayTypeAdapter checks to choose a remote icon and a promotion
     * line.
     */
    public static final String QYCMP_PAYTYPE_ALI = "ALIPAYEASY";
    public static final String QYCMP_PAYTYPE_WX = "WECHATAPPV3";
    public static final String QYCMP_PAYTYPE_CARDPAY = "CARDPAY";
    public static final String QYCMP_PAYTYPE_ALIPAY_SIGN = "ALIPAYDUTV3";
    public static final String QYCMP_PAYTYPE_WX_SIGN = "WECHATAPPV3DUT";
    public static final String QYCMP_PAYTYPE_WX_SIGN4 = "WECHATAPPDUTV4";
    public static final String QYCMP_PAYTYPE_QQ = "QQWALLETAPP";
    public static final String QYCMP_PAYTYPE_WALLET = "IQIYIWALLET";
    public static final String QYCMP_PAYTYPE_ALIPAYGLOBAL = "ALIPAYGLOBAL";

    public static final String QD_PAYTPPE_PHONE = "MOBILEFEE";

    private SupportCommonPayTypes(){

    }
}
