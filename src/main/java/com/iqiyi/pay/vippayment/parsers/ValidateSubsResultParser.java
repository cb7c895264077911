/*
 * Reads a code and a message from a JSON object into ValidateSubsResult through the base parser's
 * readString. A null input yields null, not an empty result.
 */
package com.iqiyi.pay.vippayment.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vippayment.models.ValidateSubsResult;

import org.json.JSONObject;

public class ValidateSubsResultParser extends PayBaseParser<ValidateSubsResult>
{
    @Nullable
    @Override
    public ValidateSubsResult parse(JSONObject data)
    {
        ValidateSubsResult validateSubsResult = null;

        // The do-while(false) block lets the null check break out before any object is created.
        do
        {
            if (data == null) {
                break;
            }

            validateSubsResult = new ValidateSubsResult();

            validateSubsResult.code = readString(data, "code");
            validateSubsResult.message = readString(data, "message");

        } while (false);

        return validateSubsResult;
    }
}
