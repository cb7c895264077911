/*
 * Pulls a survey-style card (title, description, four choices, two buttons and fc) out of a nested
 * response. The walk goes code, the first data element, interfaceData, respCode, respData, then
 * covers. A missing level, or a code or respCode other than A00000, returns null rather than a
 * partly filled object.
 */
package com.iqiyi.peltetro.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.autorenew.model.AutoRenewResearchData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoRenewResearchDataParser extends PayBaseParser<AutoRenewResearchData> {
    @Override
    public AutoRenewResearchData parse(JSONObject json) {
        // optString gives an empty string for a missing key, so an absent code fails the
        // comparison and the method returns null.
        String code = json.optString("code");
        if (!code.equals("A00000")) {
            return null;
        }

        JSONArray dataArray = json.optJSONArray("data");
        if (dataArray == null) {
            return null;
        }
        // Only the first element of data is read, and any later ones are ignored.
        JSONObject dataObj = dataArray.optJSONObject(0);
        if (dataObj == null) {
            return null;
        }
        JSONObject interfaceDataObj = dataObj.optJSONObject("interfaceData");
        if (interfaceDataObj == null) {
            return null;
        }
        String respCode = interfaceDataObj.optString("respCode");
        if (!respCode.equals("A00000")) {
            return null;
        }

        JSONObject respDataObj = interfaceDataObj.optJSONObject("respData");
        if (respDataObj == null) {
            return null;
        }

        JSONArray coversArray = respDataObj.optJSONArray("covers");
        if (coversArray == null) {
            return null;
        }

        AutoRenewResearchData data = new AutoRenewResearchData();
        // only the first non-null cover is used
        for (int i = 0; i < coversArray.length(); i++) {
            JSONObject coverObj = coversArray.optJSONObject(i);
            if (coverObj == null) {
                continue;
            }
            JSONObject detailObj = coverObj.optJSONObject("detail");
            if (detailObj != null) {
                data.title = detailObj.optString("title");
                data.desc = detailObj.optString("desc");
                data.select1 = detailObj.optString("select1");
                data.select2 = detailObj.optString("select2");
                data.select3 = detailObj.optString("select3");
                data.select4 = detailObj.optString("select4");
                data.button1 = detailObj.optString("button1");
                data.button2 = detailObj.optString("button2");
                // fc is read from the cover object itself, not from detail.
                data.fc = coverObj.optString("fc");
            }
            // The loop stops even when detail was missing, so a first cover without detail returns
            // an empty AutoRenewResearchData instead of trying the next cover.
            break;
        }

        return data;
    }
}
