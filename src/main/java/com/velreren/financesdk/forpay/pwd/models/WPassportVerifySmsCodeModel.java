package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to checking an SMS code with the account service: code and msg, and on success the token
 * that stands for the checked code.
 */
public class WPassportVerifySmsCodeModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String token = "";
}
