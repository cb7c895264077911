package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * The cashier answer as CashierModelParser reads it: its cashier_type and the matching info
 * (a RechargeInfo for "qidou", a CashierInfo for the common and sign cashiers).
 */
public class CashierModel extends PayBaseModel {
    public String cashierType;
    public Object cashierInfoObject;
}
