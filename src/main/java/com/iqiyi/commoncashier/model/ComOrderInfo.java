package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * State of a cashier order as queried after paying: the reply code and the order status.
 */
public class ComOrderInfo extends PayBaseModel {
    public String code;
    public String status;
}
