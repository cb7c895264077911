/*
 * One purchase-record line; its text starts as an empty string rather than null.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class VipPurchaseRecord  extends PayBaseModel {

    public String text = "";

}
