/*
 * Parses a monthly auto-renew cancellation response: parse copies only the response's code and msg
 * fields into a new MonthlyCancelResult.
 */
package com.iqiyi.peltetro.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyCancelResult;

import org.json.JSONObject;

/**
 * 包月自动续费解约
 *
 */
public class MonthlyCancelResultParser extends PayBaseParser<MonthlyCancelResult> {

    @Override
    public MonthlyCancelResult parse(JSONObject json) {
        MonthlyCancelResult monthlyCancelResult = new MonthlyCancelResult();
        monthlyCancelResult.code = readString(json, "code");
        // The JSON key is msg, but it is stored in the message field.
        monthlyCancelResult.message = readString(json, "msg");
        return monthlyCancelResult;
    }

}
