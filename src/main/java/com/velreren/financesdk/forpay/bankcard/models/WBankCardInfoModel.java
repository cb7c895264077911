package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Bank of a card number: its name, icon link and bank code (filled from "data").
 */
public class WBankCardInfoModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public String bankName;
    public String bankIconUrl;
    public String bankCode;
}
