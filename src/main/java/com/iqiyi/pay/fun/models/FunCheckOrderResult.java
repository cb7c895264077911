/*
 * Carries the order check reply; orderStatus equal to STATUS_SUCCESS (1) means the payment
 * succeeded.
 */
package com.iqiyi.pay.fun.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class FunCheckOrderResult extends PayBaseModel {
    public String code;
    public String msg;
    // 1-支付成功
    public int orderStatus;
    // 务型标识(渠道订单号)
    public String partnerOrderCode;

    public static final int STATUS_SUCCESS = 1;
}
