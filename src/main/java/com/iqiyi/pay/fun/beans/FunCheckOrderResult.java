/*
 * Order-check result; compare orderStatus with STATUS_SUCCESS, which is 1, to detect success.
 */
package com.iqiyi.pay.fun.beans;

import com.iqiyi.basepay.parser.PayBaseModel;

public class FunCheckOrderResult extends PayBaseModel {
    public String code;
    public String msg;
    public String partnerOrderCode;
    public int orderStatus;


    public static final int STATUS_SUCCESS = 1;
}
