/*
 * Turns an order-creation response body into a GoodsOrderSet. convert asks ConvertTool for a
 * JSONObject, parse reads the envelope fields code, msg and data, and the static helpers fill the
 * nested Data, its GoodsOrder list and its payPackIdSet strings. Each field is copied only when
 * its key is present, so absent keys keep the bean's defaults. A null result means there was no
 * object or no non-empty code.
 */
package org.velreren.basecore.card.request.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.request.bean.GoodsOrder;
import org.velreren.basecore.card.request.bean.GoodsOrderSet;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

/**
 * 生成订单
 */

public class GoodsOrderSetParser implements IResponseConvert<GoodsOrderSet> {

    @Override
    public GoodsOrderSet convert(byte[] src, String requestMethod) {
        return parse(ConvertTool.convertToJSONObject(src, requestMethod));
    }

    @Override
    public boolean isSuccessData(GoodsOrderSet data) {
        // Success means only that an envelope was parsed; the value of code is not inspected, so
        // an error code still passes.
        return data != null;
    }

    public GoodsOrderSet parse(JSONObject jsonOrigin) {
        GoodsOrderSet goodsOrderSet = null;
        if (jsonOrigin != null) {
            String code = "";
            if (jsonOrigin.has("code")) {
                code = jsonOrigin.optString("code");
            }
            // A missing or empty code yields null rather than a half-filled envelope, and msg and
            // data are read only after this check.
            if (!TextUtils.isEmpty(code)) {
                goodsOrderSet = new GoodsOrderSet();
                goodsOrderSet.code = code;
                if (jsonOrigin.has("msg")) {
                    goodsOrderSet.msg = jsonOrigin.optString("msg");
                }
                if (jsonOrigin.has("data")) {
                    // optJSONObject gives null when data is not an object, and parseGoodsSetData
                    // then returns null as well.
                    goodsOrderSet.data = parseGoodsSetData(jsonOrigin.optJSONObject("data"));
                }
            }
        }
        return goodsOrderSet;
    }

    public static GoodsOrderSet.Data parseGoodsSetData(final JSONObject json) {
        if (json == null) return null;
        GoodsOrderSet.Data data = new GoodsOrderSet.Data();


        if (json.has("fee")) {
            data.fee = json.optString("fee");
        }


        if (json.has("isAdjusted")) {
            data.isAdjusted = json.optBoolean("isAdjusted");
        }


        if (json.has("isCouponInvolved")) {
            data.isCouponInvolved = json.optBoolean("isCouponInvolved");
        }


        if (json.has("orders")) {
            data.orders = parseGoodsOrders(json.optJSONArray("orders"));
        }


        if (json.has("payPackIdSet")) {
            JSONArray payPackIdSetJson = json.optJSONArray("payPackIdSet");
            // An empty array leaves payPackIdSet unset rather than empty. optString stringifies
            // non-string entries, so 12 becomes "12".
            if (payPackIdSetJson != null && payPackIdSetJson.length() > 0) {
                data.payPackIdSet = new ArrayList<>();
                for (int i = 0; i < payPackIdSetJson.length(); i++) {
                    data.payPackIdSet.add(payPackIdSetJson.optString(i));
                }
            }
        }
        return data;
    }

    public static List<GoodsOrder> parseGoodsOrders(final JSONArray json) {
        // Null and empty input both return null, not an empty list, so a missing orders array and
        // an empty one look the same to callers.
        if (json == null || json.length() == 0) return null;

        List<GoodsOrder> goodsOrders = new ArrayList<>();
        int numOfGoodsOrders = json.length();
        GoodsOrder goodsOrder;
        for (int i = 0; i < numOfGoodsOrders; i++) {
            goodsOrder = parseGoodsOrder(json.optJSONObject(i));
            // Entries that are not JSON objects parse to null and are dropped, so the list can be
            // shorter than the array.
            if (goodsOrder != null) {
                goodsOrders.add(goodsOrder);
            }
        }
        return goodsOrders;
    }

    public static GoodsOrder parseGoodsOrder(final JSONObject json) {
        if (json == null) return null;

        GoodsOrder goodsOrder = new GoodsOrder();

        if (json.has("picPath")) {
            goodsOrder.picPath = json.optString("picPath");
        }


        if (json.has("itemFee")) {
            goodsOrder.itemFee = json.optString("itemFee");
        }


        if (json.has("num")) {
            // optInt coerces numeric strings such as "3" and falls back to 0 when the value is not
            // a number.
            goodsOrder.num = json.optInt("num");
        }


        if (json.has("title")) {
            goodsOrder.title = json.optString("title");
        }


        if (json.has("price")) {
            goodsOrder.price = json.optString("price");
        }


        if (json.has("realItemFee")) {
            goodsOrder.realItemFee = json.optString("realItemFee");
        }


        if (json.has("originPrice")) {
            goodsOrder.originPrice = json.optString("originPrice");
        }


        if (json.has("itemId")) {
            goodsOrder.itemId = json.optString("itemId");
        }

        if (json.has("href")) {
            goodsOrder.href = json.optString("href");
        }
        return goodsOrder;
    }

}
