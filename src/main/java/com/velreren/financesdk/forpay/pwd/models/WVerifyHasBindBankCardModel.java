/*
 * Bind-status result; hasCards and hasPwd stay false when the response has no data object.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WVerifyHasBindBankCardModel extends PayBaseModel {
    public String code = "";
    public boolean hasCards;
    public boolean hasPwd;
    public String msg = "";
}
