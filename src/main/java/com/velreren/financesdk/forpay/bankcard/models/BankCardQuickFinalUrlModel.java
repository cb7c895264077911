/*
 * Holds the reply that BankCardQuickFinalUrlParser builds: status code, message, and the redirect
 * URL with its request id.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class BankCardQuickFinalUrlModel extends PayBaseModel {
    public String code = "";
    public String message = "";
    public String redirectUrl = "";
    public String requestId = "";
}
