/*
 * Maps a rights response onto IabRightsResult. It reads the four top-level strings, then hands the
 * "data" object to IabRightsDataParser, so the nested rights data is built in the same call. A
 * null input yields null.
 */
package com.iqiyi.pay.vippayment.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vippayment.models.IabRightsResult;

import org.json.JSONObject;

public class IabRightsResultParser extends PayBaseParser<IabRightsResult>
{
    @Nullable
    @Override
    public IabRightsResult parse(JSONObject data)
    {
        IabRightsResult iabRightsResult = null;

        do
        {
            if (data == null) {
                break;
            }

            iabRightsResult = new IabRightsResult();

            iabRightsResult.code = readString(data, "code");
            iabRightsResult.appLm = readString(data, "app_lm");
            iabRightsResult.message = readString(data, "message");
            iabRightsResult.lang = readString(data, "lang");

            // If readObj gives null, the nested parser returns null and data is left null.
            JSONObject dataObj = readObj(data, "data");
            IabRightsDataParser dataParser = new IabRightsDataParser();
            iabRightsResult.data = dataParser.parse(dataObj);

        } while (false);

        return iabRightsResult;
    }
}
