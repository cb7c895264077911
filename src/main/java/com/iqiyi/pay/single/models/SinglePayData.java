/*
 * Holds one single-content payment offer as SinglePayDataParser fills it in. It carries the
 * response code and message, the product and content details, the prices as ints, and the pay
 * methods on offer. Every field is public and is written straight by the parser.
 */
package com.iqiyi.pay.single.models;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.paytype.models.PayType;

import java.util.List;

public class SinglePayData extends PayBaseModel {
    public String code;
    public String msg;
    public String amount;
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
     * Stays null when the response has no data object or no payTypes array. An empty list means
     * the array was present but the parser dropped every entry.
     */
    public List<PayType> payTypes = null;
}
