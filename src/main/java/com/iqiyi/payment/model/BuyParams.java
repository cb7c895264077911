package com.iqiyi.payment.model;

/**
 * Order parameters a cashier or micro-series purchase request is built from; fields are null when
 * the caller has no value for them.
 */
public class BuyParams {
    public String partnerOrderNo;
    public String partner;
    public String needRechargeQd;
    public String cashierType;
    public String actCode;
    public String albumQipuId;
    public String videoQipuIds;
    public String abTestInfo;
}
