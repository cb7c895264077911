package com.velreren.financesdk.forpay.bankcard.models.request;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;

import java.io.Serializable;

/**
 * What a bank card payment that asks for a risk-control SMS carries to the SMS page: the card,
 * order and password it paid with, the pay answer (with the SMS template, mobile and code
 * length), the sms_key of the sent code, and the fingerprint sign challenge and auth type.
 */
public class BankPayRiskSmsRequestMode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cardId;
    public String orderCode;
    public String password;
    public WBankCardPayModel bankCardPayModel;
    public String smsKey;
    public String signChallenge;
    public int authType;
}
