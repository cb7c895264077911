/*
 * Maps a short-pay response onto CashierPayResultInternal using only the data object: status
 * becomes the code and unlockText the message.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model.CashierPayResultInternal;

import org.json.JSONObject;

public class ShortPayResultParser extends PayBaseParser<CashierPayResultInternal> {
    @Override
    public CashierPayResultInternal parse(JSONObject json) {
        CashierPayResultInternal cashierPayResultInternal = new CashierPayResultInternal();
        // Top-level fields are ignored; with no data object, the result keeps its constructor
        // defaults.
        JSONObject dataJson = readObj(json, "data");
        if (dataJson != null) {
            cashierPayResultInternal.setCode(readString(dataJson, "status"));
            cashierPayResultInternal.setMessage(readString(dataJson, "unlockText"));
        }
        return cashierPayResultInternal;
    }
}
