package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * A virtual order number for signing: code, message and the order code.
 */
public class WGetVirtualOrderModel extends PayBaseModel {

    public String code = "";
    public String message;
    public String orderCode;
}
