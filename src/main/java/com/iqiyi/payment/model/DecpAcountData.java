/*
 * Plain account data holder with public fields; code, message and payTypeList start null, while
 * the other strings start empty.
 */
package com.iqiyi.payment.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;

import java.io.Serializable;
import java.util.List;

public class DecpAcountData extends PayBaseModel implements Serializable {
    public String code;
    public String message;
    public String moneyUnit = "";
    public String orderCode = "";
    public int originalPrice = 0;
    public List<PayType> payTypeList;
}
