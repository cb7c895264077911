/*
 * Parses the channel-selection response in the same way as the order parser. convert gets a
 * JSONObject from ConvertTool, and parse keeps the envelope only when code is non-empty.
 * parseGoodsSetData copies partner and partner_order_no into Data when those keys exist.
 */
package org.velreren.basecore.card.request.parser;

import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.basecore.card.request.bean.GoodsPartner;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

/**
 * 渠道选择
 */

public class GoodsPartnerParser implements IResponseConvert<GoodsPartner> {

    @Override
    public GoodsPartner convert(byte[] src, String requestMethod) {
        return parse(ConvertTool.convertToJSONObject(src, requestMethod));
    }

    @Override
    public boolean isSuccessData(GoodsPartner data) {
        // Any non-null envelope counts as success, whatever the code value is.
        return data != null;
    }

    public GoodsPartner parse(JSONObject jsonOrigin) {
        GoodsPartner goodsPartner = null;
        if (jsonOrigin != null) {
            String code = "";
            if (jsonOrigin.has("code")) {
                code = jsonOrigin.optString("code");
            }
            if (!TextUtils.isEmpty(code)) {
                goodsPartner = new GoodsPartner();
                goodsPartner.code = code;
                if (jsonOrigin.has("msg")) {
                    goodsPartner.msg = jsonOrigin.optString("msg");
                }
                if (jsonOrigin.has("data")) {
                    // A data value that is not a JSON object becomes null through optJSONObject,
                    // which leaves data null.
                    goodsPartner.data = parseGoodsSetData(jsonOrigin.optJSONObject("data"));
                }
            }
        }
        return goodsPartner;
    }

    public static GoodsPartner.Data parseGoodsSetData(final JSONObject json) {
        if (json == null) return null;
        GoodsPartner.Data data = new GoodsPartner.Data();


        if (json.has("partner")) {
            data.partner = json.optString("partner");
        }


        // The snake_case key is copied as it is; a missing key leaves the bean's default.
        if (json.has("partner_order_no")) {
            data.partner_order_no = json.optString("partner_order_no");
        }

        return data;
    }

}
