/*
 * Plain holder of code, message, pay type, partner order number and redirect URL, all defaulting
 * to empty.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class QiDouTelPayGetMsgInfo extends PayBaseModel {

    public String code = "";
    public String message = "";
    public String payType = "";
    public String partnerOrderNo = "";
    public String redirectUrl = "";
}
