package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply of the password-rule check: code, msg and the rule text in data.
 */
public class FValidatePwdResponseModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String data;
}
