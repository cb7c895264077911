/*
 * Carries the create-order reply, including the partner-side order number.
 */
package com.iqiyi.pay.fun.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class FunGetOrderResult extends PayBaseModel {
    public String code;
    public String msg;
    // partner 创建的订单号
    public String partnerOrderNo;
}
