/*
 * Plain holder of thirteen public String fields for an SMS payment, each starting as the empty
 * string so an unset field reads as "" rather than null.
 */
package com.iqiyi.pay.vippayment.models;

public class PaySmsDoPayData {
    public String subnum = "";

    public String orderCode = "";

    public String type = "";

    public String companyname = "";

    public String url = "";

    public String unsubcode = "";

    public String price = "";

    public String subcode = "";

    public String pname = "";

    public String unsubnum = "";

    public String payType = "";

    public String originprice = "";

    public String mobile = "";
}
