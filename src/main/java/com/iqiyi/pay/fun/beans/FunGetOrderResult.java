/*
 * Order response handed, together with the chosen product, to IFunPayContract.IView.toPayView.
 */
package com.iqiyi.pay.fun.beans;

import com.iqiyi.basepay.parser.PayBaseModel;

public class FunGetOrderResult extends PayBaseModel {

    public String code;
    public String msg;
    public String partnerOrderNo;
}
