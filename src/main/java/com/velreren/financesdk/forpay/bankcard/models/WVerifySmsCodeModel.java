package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to checking a card SMS code: the raw reply, code, msg, has-password flag, order code and
 * status, fee and card id.
 */
public class WVerifySmsCodeModel extends PayBaseModel {

    public String result;
    public String code = "";
    public String msg = "";
    public String has_pwd;
    public String order_code;
    public String order_status;
    public int fee;
    public String card_id;
}
