/*
 * Reads the monthly cancel response into a MonthlyCancelResult holding only the top-level code and
 * message.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyCancelResult;

import org.json.JSONObject;

/**
 * 连续包月取消业务Parser
 */

public class MonthlyCancelResultParser extends PayBaseParser<MonthlyCancelResult> {

    @Nullable
    @Override
    public MonthlyCancelResult parse(@NonNull JSONObject jsonObject) {
        MonthlyCancelResult monthlyCancelResult = new MonthlyCancelResult();
        monthlyCancelResult.code = readString(jsonObject, "code");
        // This response's text sits under the key message, whereas the sibling parsers read msg.
        monthlyCancelResult.message = readString(jsonObject, "message");
        return monthlyCancelResult;
    }
}
