package com.iqiyi.finance.fingerprintpay.model;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

/**
 * The fingerprint-pay reply: the result code ("SUC00000" on success), its message, and the data
 * part kept as raw text for the caller to read further.
 */
public class BaseFingerprintPayResponse extends FinanceBaseModel {
    public String code;
    public String msg;
    public String data;
}
