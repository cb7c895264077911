package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to asking for a payment SMS: the transaction sequence, cache and SMS keys, order code and
 * fee (as text).
 */
public class WGetSmsModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String transSeq;
    public String cacheKey;
    public String smsKey;
    public String orderCode;
    public String fee;
}
