package com.iqiyi.pay.vippayment.models;

/**
 * What the pay order answer carries for an SMS payment: the numbers and codes to send, the
 * product and price shown to the user, and the phone number it is charged to.
 */
public class SmsPayData {
    public String subnum;
    public String orderCode;
    public String type;
    public String companyName;
    public String url;
    public String unsubCode;
    public String price;
    public String subCode;
    public String pName;
    public String unsubNum;
    public String payType;
    public String originPrice;
    public String mobile;
}
