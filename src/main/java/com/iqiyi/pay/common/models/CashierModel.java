/*
 * Pairs the cashier type string with the info object parsed for that type.
 */
package com.iqiyi.pay.common.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;

public class CashierModel extends PayBaseModel implements Serializable{
    public String cashierType;
    public Object cashierInfoObject; //根据类型动态改变
}
