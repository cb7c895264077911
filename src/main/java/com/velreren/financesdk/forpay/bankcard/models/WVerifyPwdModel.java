package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to checking the pay password: code and message, and on success the user id and the
 * token that stands for the checked password.
 */
public class WVerifyPwdModel extends PayBaseModel {
    public String code = "";
    public String message = "";
    public String uid = "";
    public String wallet_pwd_token = "";
}
