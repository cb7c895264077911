package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to requesting an SMS code from the account service: code and msg, and whether a
 * picture code is needed first (needcode).
 */
public class WPassportGetMsgCodeModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String needcode = "";
}
