/*
 * Mutable holder of order-check parameters. getCheckPaymentRequest reads pay_center_order_code,
 * partner_order_no, platform, pay_type and partner, and overwrites platform.
 */
package com.iqiyi.pay.commonpayment.request.params;

public class CashierResultParams
{
    public String content = "";

    public String order_code = "";

    public String partner = "";
 
    public String pay_type = "";

    public String platform = "";

    public String key = "";

    public String pay_center_order_code = "";

    public String partner_order_no = "";
}
