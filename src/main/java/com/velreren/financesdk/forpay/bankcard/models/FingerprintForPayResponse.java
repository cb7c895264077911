package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply about fingerprint payment being entrusted: code, msg and the status text in data.
 */
public class FingerprintForPayResponse extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String data;
}
