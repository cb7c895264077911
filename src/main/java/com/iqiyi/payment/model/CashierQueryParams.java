package com.iqiyi.payment.model;

/**
 * What the cashier sends to look up the result of one payment order: the order code, the
 * partner's order number, the partner and pay type it was placed with, the order's key and the
 * tag of the payment that placed it.
 */
public class CashierQueryParams {
    public String tag;
    public String orderCode;
    public String partnerOrderNo;
    public String partner;
    public String payType;
    public String key;
}
