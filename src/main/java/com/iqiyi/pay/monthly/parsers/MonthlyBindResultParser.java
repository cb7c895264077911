/*
 * Reads the monthly card-binding response into a MonthlyBindResult: the top-level code and the
 * redirect_url nested under data.business_data.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyBindResult;

import org.json.JSONObject;

/**
 * 连续包月绑卡
 *
 */
public class MonthlyBindResultParser extends PayBaseParser<MonthlyBindResult> {
    @Nullable
    @Override
    public MonthlyBindResult parse(@NonNull JSONObject jsonObject) {
        MonthlyBindResult monthlyBindResult = new MonthlyBindResult();
        monthlyBindResult.code = readString(jsonObject, "code");
        JSONObject dataObject = readObj(jsonObject, "data");
        // redirect_url is set only when both data and its business_data object are present;
        // otherwise only code is filled in.
        if (dataObject != null) {
            JSONObject businessData = readObj(dataObject, "business_data");
            if (businessData != null) {
                monthlyBindResult.redirect_url = readString(businessData, "redirect_url");
            }
         }

        return monthlyBindResult;
    }
}
