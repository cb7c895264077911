/*
 * Holds payment constants: an RSA modulus, a package identifier, integer pay-result status codes,
 * the key under which result data travels, and the three demand types that
 * CartoonPayUtils.toDemandPay maps to cashier type strings.
 */
package com.velreren.video.child.pay;

public class CartoonPayContants {
    /**
     * iqiyi pay platform rsa modulus
     */
    public static final String MODULUS_IQIYI = "7030275091430684880455197983898536510502970284707709211601320194624399535289472259282643248491148705072503555764283431685757559494709977423553831916356709";


    public static final String VIP_GOLDPACKAGE = "a0226bd958843452";
    public static final int PAY_RESULT_STATUS_SUCCESS = 50000;  //支付成功
    public static final int PAY_RESULT_STATUS_TIMEOUT = 50001;//支付失败
    public static final int PAY_RESULT_STATUS_CANCEL = 50002;//支付取消
    public static final int PAY_RESULT_STATUS_TIMEOUTPAY = 50003;//支付超时
    public static final String PAY_RESULT_DATA = "PAY_RESULT_DATA";//支付结果信息
    public static final int PAY_DEMAND_LIVE = 1;
    public static final int PAY_DEMAND_VOD = 2;
    public static final int PAY_DEMAND_EDU = 3;
}
