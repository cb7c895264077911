package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to checking the card holder's details: code, msg, transaction sequence, SMS and cache
 * keys, order code and fee.
 */
public class WVerifyUserInfoModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String trans_seq;
    public String sms_key;
    public String cache_key;
    public String order_code;
    public int fee;
}
