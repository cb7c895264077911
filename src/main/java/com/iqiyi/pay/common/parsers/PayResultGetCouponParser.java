/*
 * Reads a coupon claim response into code, msg and a button label.
 */
package com.iqiyi.pay.common.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.common.models.PayResultGetCouponModel;

import org.json.JSONObject;

public class PayResultGetCouponParser  extends PayBaseParser<PayResultGetCouponModel> {
    @Nullable
    @Override
    public PayResultGetCouponModel parse(@NonNull JSONObject data) {
        PayResultGetCouponModel model = new PayResultGetCouponModel();
        model.code = readString(data, "code");
        model.msg = readString(data, "msg");
        JSONObject jsonObject = readObj(data, "data");
        // btnName is set only when a data object is present and otherwise stays empty; its key is
        // read from the outer object passed in.
        if (jsonObject != null) {
            model.btnName = readString(data, "btn_name");
        }
        return model;
    }


}
