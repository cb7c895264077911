package com.iqiyi.payment.model;

/**
 * What the cashier submits for one payment order: the partner's order and amount, the chosen pay
 * type and the account or card it pays with. Every field is sent as the string given.
 */
public class CashierPayParams {
    public String amount;
    public String partnerOrderNo;
    public String partner;
    public String payType;
    public String ip;
    public String minorCheck;
    public String accountId;
    public String pwdFree;
    public String actCode;
    public String extendParams;
    public String cardId;
    public String cardIdBlock;
    /** "2" on the retried submit request. */
    public String retryFlag;
    /** The pay pingback's detail and reserved values for this order; unset unless the caller gives them. */
    public String pingbackDetail;
    public String pingbackReserved;
}
