/*
 * Turns the JSON reply of an auto-renew opening request into a MonthlyOpenResult: code and msg
 * from the top level, then tips and the list of bindable pay types from the data object.
 */
package com.iqiyi.vipcashier.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.vipcashier.autorenew.model.MonthlyOpenResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyOpenResultParser extends PayBaseParser<MonthlyOpenResult> {
    @Override
    public MonthlyOpenResult parse(JSONObject obj) {
        MonthlyOpenResult monthlyOpenResult = new MonthlyOpenResult();
        monthlyOpenResult.code = readString(obj, "code");
        monthlyOpenResult.msg  = readString(obj, "msg");
        JSONObject data = readObj(obj, "data");
        if (data != null) {
            monthlyOpenResult.tips = readString(data, "tips");

            // bindPayTypes stays null when data or this array is absent, and becomes an empty list
            // when the array holds no objects; entries that are not objects are skipped.
            JSONArray jsonArray = data.optJSONArray("dutBindPayTypes");
            if (jsonArray != null) {
                monthlyOpenResult.bindPayTypes = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject uInfo = jsonArray.optJSONObject(i);
                    if (uInfo != null) {
                        MonthlyOpenResult.BindPayType bindPayType = new MonthlyOpenResult.BindPayType();
                        bindPayType.returnUrl = readString(uInfo, "returnUrl");
                        bindPayType.payType = readString(uInfo, "payType");
                        bindPayType.recommend = readInt(uInfo, "recommend");
                        monthlyOpenResult.bindPayTypes.add(bindPayType);
                    }
                }
            }
        }
        return monthlyOpenResult;
    }
}
