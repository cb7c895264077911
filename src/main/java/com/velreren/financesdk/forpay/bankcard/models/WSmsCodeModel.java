package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to sending a card SMS code: the raw reply, code, msg, cache key, order code, the channel's
 * reply code and message, SMS key and transaction sequence.
 */
public class WSmsCodeModel extends PayBaseModel {

    public String jsonData;
    public String code = "";
    public String msg = "";
    public String cache_key;
    public String order_code;
    public String channel_resp_code;
    public String channel_resp_msg;
    public String sms_key;
    public String trans_seq;
}
