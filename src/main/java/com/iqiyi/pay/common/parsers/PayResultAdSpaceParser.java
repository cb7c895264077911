/*
 * Builds the ad space model from the response. code and msg come from the top level, then display,
 * pic_link and the market_info array come from the nested data object, with one item model per
 * array entry.
 */
package com.iqiyi.pay.common.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.common.models.PayResultAdSpaceItemModel;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultAdSpaceParser extends PayBaseParser<PayResultAdSpaceModel> {
    @Nullable
    @Override
    public PayResultAdSpaceModel parse(@NonNull JSONObject data) {
        PayResultAdSpaceModel model = new PayResultAdSpaceModel();
        model.code = readString(data, "code");
        model.msg = readString(data, "msg");
        JSONObject jsonObject = readObj(data, "data");
        // Without a data object only code and msg are set, so display stays false and markets
        // stays empty.
        if (jsonObject != null) {
            model.display = readBoolean(jsonObject, "display");
            model.picLink = readString(jsonObject, "pic_link");
            JSONArray marketArr = readArr(jsonObject, "market_info");
            if (marketArr != null) {
                model.markets.clear();
                for (int i = 0; i < marketArr.length(); i++) {
                    PayResultAdSpaceItemModel item = new PayResultAdSpaceItemModel();
                    try {
                        // An entry that get fails on is logged and left out, so the list can end
                        // up shorter than the array.
                        JSONObject adObject = (JSONObject) marketArr.get(i);
                        item.parse(adObject);
                        model.markets.add(item);
                    } catch (JSONException e) {
                        ExceptionLogger.log(e);
                    }
                }
            }
        }
        return model;
    }

}
