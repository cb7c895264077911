package com.velreren.financesdk.forpay.smallchange.model;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Answer to sending the SMS code of a small-change payment: code and message, the order code
 * and the sms_key that the confirmation sends back (null when the answer has no data).
 */
public class SmallChangeSendSmsRespModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String order_code;
    public String sms_key;
}
