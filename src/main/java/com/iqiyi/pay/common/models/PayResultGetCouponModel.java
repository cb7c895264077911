/*
 * Holds a coupon response with a code, a message and a button label, each empty by default.
 */
package com.iqiyi.pay.common.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class PayResultGetCouponModel  extends PayBaseModel  {
    public String code = "";
    public String msg = "";
    public String btnName = "";

}
