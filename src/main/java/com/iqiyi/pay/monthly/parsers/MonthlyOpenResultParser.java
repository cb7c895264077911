/*
 * Reads the open-monthly response into a MonthlyOpenResult. It takes the top-level code and msg,
 * then the data tips, and builds one BindPayType for each object in data.dutBindPayTypes.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyOpenResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyOpenResultParser extends PayBaseParser<MonthlyOpenResult>{
    @Nullable
    @Override
    public MonthlyOpenResult parse(@NonNull JSONObject jsonObject) {
        MonthlyOpenResult monthlyOpenResult = new MonthlyOpenResult();
        monthlyOpenResult.code = readString(jsonObject, "code");
        monthlyOpenResult.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            monthlyOpenResult.tips = readString(data, "tips");
            // This uses optJSONArray directly, which returns null when the key is missing or is
            // not an array.
            JSONArray dutBindPayTypes = data.optJSONArray("dutBindPayTypes");
            if (dutBindPayTypes != null) {
                // The list is created for any array, including an empty one. An empty array gives
                // an empty list, while a missing one leaves bindPayTypes unassigned.
                monthlyOpenResult.bindPayTypes = new ArrayList<>();
                for (int i = 0; i < dutBindPayTypes.length(); i++) {
                    JSONObject dutBindPayType = dutBindPayTypes.optJSONObject(i);
                    if (dutBindPayType != null) {
                        MonthlyOpenResult.BindPayType bindPayType = new MonthlyOpenResult.BindPayType();
                        // Each BindPayType takes returnUrl, payType and recommend into name, tips
                        // and status, in that order, so a field name does not tell you which JSON
                        // key fills it.
                        bindPayType.name = readString(dutBindPayType, "returnUrl");
                        bindPayType.tips = readString(dutBindPayType, "payType");
                        bindPayType.status = readInt(dutBindPayType, "recommend");
                        monthlyOpenResult.bindPayTypes.add(bindPayType);
                    }
                }
            }
        }
        return monthlyOpenResult;
    }
}
