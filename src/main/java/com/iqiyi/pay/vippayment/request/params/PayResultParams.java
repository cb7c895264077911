/*
 * Inputs for the confirmation query. Every field defaults to "", and peopleId, orderId and stype
 * are not sent by getVipPayConfirmRequest.
 */
package com.iqiyi.pay.vippayment.request.params;

public class PayResultParams {
    public String content = "";

    public String out_trade_no = "";

    public String payType = "";

    public String orderCode = "";

    public String serviceCode = "";

    public String peopleId = "";

    public String orderId = "";

    public String stype = "";
}
