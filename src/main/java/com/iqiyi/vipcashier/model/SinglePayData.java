/*
 * Holds a parsed single-purchase reply filled by SinglePayDataParser: text fields, integer price
 * and product settings, and the pay types.
 */
package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

public class SinglePayData extends PayBaseModel {
    public String amount;
    public String code;
    public String msg;
    public String platform;
    public String pid;
    public String serviceCode;
    public String lang;
    public String app_lm;
    public String contentName;
    public String contentPictureUrl;
    public String contentVideoUrl;
    public String productDesc;
    public String productDeadline;
    public String productName;
    public int price;
    public int originPrice;
    public int productUnit;
    public int productType;
    public int productPeriod;
    /**
     * Null unless the reply has a payTypes array; then it holds only the pay types the parser
     * keeps, possibly none.
     */
    public List<PayType> payTypes = null;
}
