package com.velreren.financesdk.forpay.bankcard.models;

import java.io.Serializable;

/**
 * The state of binding a bank card, handed as JSON from the card info page to the SMS page:
 * the user, the order and its trade sequence, the cache key and sms_key of the sent code, the
 * phone it went to and the page the binding started from.
 */
public class FBindBankCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String order_code;
    public String trans_seq;
    public String cache_key;
    public String sms_key;
    public String tel;
    public String fromPage;
}
