package com.velreren.financesdk.forpay.common.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Result of sending a risk-control SMS code: code and msg of the answer, the uid and the sms_key
 * that the later verification sends back. Fields stay empty when the answer lacks them.
 */
public class WGetSmsCodeModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String uid = "";
    public String sms_key = "";
}
