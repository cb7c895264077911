/*
 * Maps a flat JSON object onto IabRightsData through the base parser's readString and readInt
 * helpers. A null input yields null; any other input yields a new object.
 */
package com.iqiyi.pay.vippayment.parsers;

import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vippayment.models.IabRightsData;

import org.json.JSONObject;

public class IabRightsDataParser extends PayBaseParser<IabRightsData>
{
    @Nullable
    @Override
    public IabRightsData parse(JSONObject data)
    {
        IabRightsData iabRightsData = null;

        // The do-while(false) acts as a block that can be left early with break, so the null check
        // skips building the object.
        do
        {
            if (data == null) {
                break;
            }

            iabRightsData = new IabRightsData();
            iabRightsData.uid = readString(data, "uid");
            iabRightsData.orderId = readString(data, "orderId");
            iabRightsData.fee = readInt(data, "fee");
            iabRightsData.name = readString(data, "name");
            iabRightsData.vipType = readString(data, "vipType");

            // The JSON key uses an underscore, "deadline_t", unlike the other camel-case keys.
            iabRightsData.deadlineT = readString(data, "deadline_t");
            iabRightsData.orderCode = readString(data, "orderCode");
            iabRightsData.deadline = readString(data, "deadline");
            iabRightsData.productType = readInt(data, "productType");

        } while (false);

        return iabRightsData;
    }
}
