package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to checking a payment SMS: the raw reply, code, msg, order status, has-password flag,
 * order code, card id and whether the card is signed.
 */
public class WVerifySmsModel extends PayBaseModel {

    public String jsonData;
    public String code = "";
    public String msg = "";
    public String orderStatus;
    public String hasPwd;
    public String orderCode;
    public String cardId;
    public String isContract;
}
