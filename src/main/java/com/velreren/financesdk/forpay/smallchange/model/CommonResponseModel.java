package com.velreren.financesdk.forpay.smallchange.model;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * A plain wallet answer: code, msg, and data kept as the raw string for the caller to parse.
 */
public class CommonResponseModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String data = "";
}
