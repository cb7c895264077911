package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to setting the pay password: the raw reply, code, msg, and the order code, order status
 * and has-password flag.
 */
public class WSetPwdModel extends PayBaseModel {

    public String result;
    public String code = "";
    public String msg = "";
    public String order_code;
    public String order_status;
    public String has_pwd;
}
