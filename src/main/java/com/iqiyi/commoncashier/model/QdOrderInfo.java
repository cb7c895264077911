package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * State of a coin recharge order: the reply code, its status and fee, and whether to ask again.
 */
public class QdOrderInfo extends PayBaseModel {
    public String code;
    public String status;
    public String fee;
    public boolean needRetry;
}
