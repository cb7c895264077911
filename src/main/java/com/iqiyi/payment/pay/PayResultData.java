package com.iqiyi.payment.pay;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Result of a payment query as PayResultDataParser reads it: the answer code, its message (or
 * "msg") and the order code from "data".
 */
public class PayResultData extends PayBaseModel {
    public String code;
    public String message;
    public String orderCode;
}
