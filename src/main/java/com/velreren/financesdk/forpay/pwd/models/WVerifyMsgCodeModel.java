/*
 * Message-code verification result whose phone_token, read from data, defaults to empty.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WVerifyMsgCodeModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String phone_token = "";
}
