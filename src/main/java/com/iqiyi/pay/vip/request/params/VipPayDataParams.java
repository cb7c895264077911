/*
 * Plain holder for the values of a normal VIP payment request, each public so callers set them
 * directly; every field but curAreaType starts as an empty string.
 */
package com.iqiyi.pay.vip.request.params;

/**
 * vip正常支付的参数
 */
public class VipPayDataParams {
    public String pid = "";
    public String amount = "";
    public String couponCode = "";
    public String useCoupon = "";
    public String payAutoRenew = "";
    public String serviceCode = "";
    public String aid = "";
    public String fc = "";
    public String fr = "";
    public String fv = "";
    public String test = "";
    public String vipType = "";
    /**
     * Unlike the fields above it, this one has no initial value and stays null until set.
     */
    public String curAreaType;
}
