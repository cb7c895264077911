/*
 * Reads the first step of the monthly cancel flow into a MonthlyCancelStepOneResult. It takes the
 * top-level code and msg, then a code and type from data, then the detail object's nine text
 * fields, three image URLs and six config strings. The outer result and its CancelData are always
 * created, and CancelDetail is created only when data exists.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyCancelStepOneResult;

import org.json.JSONObject;

public class MonthlyCancelStepOneResultParser extends PayBaseParser<MonthlyCancelStepOneResult> {
    @Nullable
    @Override
    public MonthlyCancelStepOneResult parse(@NonNull JSONObject jsonObject) {
        MonthlyCancelStepOneResult monthlyCancelResult = new MonthlyCancelStepOneResult();
        monthlyCancelResult.code = readString(jsonObject, "code");
        monthlyCancelResult.msg = readString(jsonObject, "msg");
        // CancelData is created before data is checked, so callers always get a non-null data,
        // even for a response without one.
        monthlyCancelResult.data = new MonthlyCancelStepOneResult.CancelData();
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            monthlyCancelResult.data.code = readString(data, "code");
            monthlyCancelResult.data.type = readInt(data, "type");
            // CancelDetail is created whenever data exists, so with data present the detail is
            // non-null even when the JSON has no detail object.
            monthlyCancelResult.data.detail = new MonthlyCancelStepOneResult.CancelData.CancelDetail();
            JSONObject detail = readObj(data, "detail");
            // Without a detail object, the CancelDetail keeps all eighteen string fields at their
            // model defaults.
            if (detail != null) {
                monthlyCancelResult.data.detail.text1 = readString(detail, "text1");
                monthlyCancelResult.data.detail.text2 = readString(detail, "text2");
                monthlyCancelResult.data.detail.text3 = readString(detail, "text3");
                monthlyCancelResult.data.detail.text4 = readString(detail, "text4");
                monthlyCancelResult.data.detail.text5 = readString(detail, "text5");
                monthlyCancelResult.data.detail.text6 = readString(detail, "text6");
                monthlyCancelResult.data.detail.text7 = readString(detail, "text7");
                monthlyCancelResult.data.detail.text8 = readString(detail, "text8");
                monthlyCancelResult.data.detail.text9 = readString(detail, "text9");
                monthlyCancelResult.data.detail.imgUrl1 = readString(detail, "imgUrl1");
                monthlyCancelResult.data.detail.imgUrl2 = readString(detail, "imgUrl2");
                monthlyCancelResult.data.detail.imgUrl3 = readString(detail, "imgUrl3");
                monthlyCancelResult.data.detail.config1 = readString(detail, "config1");
                monthlyCancelResult.data.detail.config2 = readString(detail, "config2");
                monthlyCancelResult.data.detail.config3 = readString(detail, "config3");
                monthlyCancelResult.data.detail.config4= readString(detail, "config4");
                monthlyCancelResult.data.detail.config5= readString(detail, "config5");
                monthlyCancelResult.data.detail.config6= readString(detail, "config6");

            }

        }
        return monthlyCancelResult;
    }


}
