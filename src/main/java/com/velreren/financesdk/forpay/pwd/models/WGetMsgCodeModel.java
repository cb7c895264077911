/*
 * Message-code request result carrying code, msg and sms_key, all defaulting to empty.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WGetMsgCodeModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String sms_key = "";
}
