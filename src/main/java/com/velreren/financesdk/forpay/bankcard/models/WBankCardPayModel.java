package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * The answer to paying with a bank card: the result code and message, the order (code, status,
 * fee, partner order) and, when the bank asks for it, the SMS check to do next (key, template,
 * code length, the phone it went to). jsonData keeps the raw answer.
 */
public class WBankCardPayModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String jsonData = "";
    public String create_time = "";
    public String extra_common_param = "";
    public String fee = "";
    public String mobile = "";
    public String order_code = "";
    public String order_status = "";
    public String partner = "";
    public String partner_order_no = "";
    public String pay_type = "";
    public String pid = "";
    public String service_id = "";
    public String sms_code_length = "";
    public String sms_key = "";
    public String sms_template = "";
    public String subject = "";
    public String uid = "";
}
