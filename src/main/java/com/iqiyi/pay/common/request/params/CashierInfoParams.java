/*
 * Mutable holder for cashier-info request fields, filled in directly by callers; every field
 * except cashierType defaults to an empty string rather than null.
 */
package com.iqiyi.pay.common.request.params;

public class CashierInfoParams {
    public String cashierType;

    public String partner_order_no = "";
    /** 合作伙伴ID */
    public String partner = "";

    public String platform = "";

    public String pay_type = "";
    public String amount = "";
    public String need_recharge_qd = "";
    public String cardId = "";
    /** 手机唯一识别码  */
    public String deviceId = "";
    /** 手机内部ip  */
    public String ip = "";
}
