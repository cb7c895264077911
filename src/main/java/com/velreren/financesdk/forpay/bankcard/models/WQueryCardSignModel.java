package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

/**
 * Reply to asking whether a card is signed for quick pay with a partner: code and msg, the
 * partner, whether it is signed, and the tip to show.
 */
public class WQueryCardSignModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String partner = "";
    public boolean isSigned;
    public String tip = "";
}
