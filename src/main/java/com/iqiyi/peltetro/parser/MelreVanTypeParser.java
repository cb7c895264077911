/*
 * Flattens a pay-type response into one list of PayTypeInfo rows. For each SKU object in data it
 * walks that SKU's payTypeOptions and emits one row per option, stamping the SKU's skuId onto
 * every row. For example, two SKUs with three options and one option give four rows, and the first
 * three share the first SKU's skuId. A null input returns null, and an absent or empty data array
 * leaves payTypeInfoList unset rather than empty.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.MelreVanTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MelreVanTypeParser extends PayBaseParser<MelreVanTypeModel> {
    @Override
    public MelreVanTypeModel parse(JSONObject json) {
        if (json != null) {
            MelreVanTypeModel model = new MelreVanTypeModel();
            model.code = readString(json, "code");
            model.message = readString(json, "message");
            JSONArray dataArr = readArr(json, "data");
            if (dataArr != null && dataArr.length() > 0) {
                model.payTypeInfoList = new ArrayList<>();
                // Entries that readObj does not return as objects, and SKUs with no options, add
                // no rows.
                for (int i = 0; i < dataArr.length(); ++i) {
                    JSONObject skuJson = readObj(dataArr, i);
                    if (skuJson != null) {
                        JSONArray optionArr = readArr(skuJson, "payTypeOptions");
                        if (optionArr != null && optionArr.length() > 0) {
                            for (int j = 0; j < optionArr.length(); ++j) {
                                JSONObject optionJson = readObj(optionArr, j);
                                if (optionJson != null) {
                                    MelreVanTypeModel.PayTypeInfo payTypeInfo = new MelreVanTypeModel.PayTypeInfo();
                                    // skuId comes from the enclosing SKU object, not from the
                                    // option, so each option row stays tied to its SKU.
                                    payTypeInfo.skuId = readString(skuJson, "skuId");
                                    payTypeInfo.payType = readString(optionJson, "payType");
                                    payTypeInfo.promotion = readString(optionJson, "promotion");
                                    payTypeInfo.subPromotion = readString(optionJson, "subPromotion");
                                    payTypeInfo.actCode = readString(optionJson, "actCode");
                                    payTypeInfo.marketingCode = readString(optionJson, "marketingCode");
                                    payTypeInfo.maxMinusFee = readInt(optionJson, "maxMinusFee");
                                    // These fields are read with an explicit "" default through
                                    // optString rather than readString, so a missing key gives an
                                    // empty string.
                                    payTypeInfo.textStyle = optionJson.optString("textStyle", "");

                                    payTypeInfo.popTitleImg = optionJson.optString("popTitleImg", ""); // 支付浮层标题
                                    payTypeInfo.popDetailImg = optionJson.optString("popDetailImg", "");// 支付浮层详情
                                    payTypeInfo.showPop = optionJson.optString("showPop", "");// 是否展示支付浮层的依据
                                    model.payTypeInfoList.add(payTypeInfo);
                                }
                            }
                        }
                    }
                }
            }
            return model;
        }
        return null;
    }
}
