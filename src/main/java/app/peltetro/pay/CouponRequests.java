/*
 * Builds the POST request that asks the store for coupon information. Fixed fields and fields
 * about the current user are first put into a flat string map. That map becomes the JSON body, and
 * an optional suitList array is added to it. The finished request parses its reply into a
 * CouponInfoList. putIfNotEmpty is the single entry point for map values, so the map never holds a
 * null value.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.CouponInfoList;
import com.iqiyi.peltetro.parser.CouponInfoListParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import logging.Logger2;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class CouponRequests {

    /**
     * Does nothing when the map is null or the key is null or empty. A null or empty value is
     * stored as "", so the key is still sent; for example "qyid" with a null id stores "qyid" ->
     * "".
     */
    public static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map != null && !AppUtils.isNullOrEmpty(key)) {
            value = AppUtils.isNullOrEmpty(value) ? "" : value;
            map.put(key, value);
        }
    }

    public static HttpRequest<CouponInfoList> buildCouponRequest(List<Map> suit, String requestId) {
        String url = "https://i.vip.videoapp.example/client/store/coupon/queryCouponInfo.action";
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "type", "0");
        putIfNotEmpty(params, "P00001", UserInfoUtil.getUserName());
        putIfNotEmpty(params, "qyid", PayBaseInfoUtils.getQiyiId3());
        putIfNotEmpty(params, "platform", VipInfoUtils.getBossPlatform());
        putIfNotEmpty(params, "clientVersion", PayBaseInfoUtils.getClientVersion2());
        putIfNotEmpty(params, "lang", "zh_CN");
        putIfNotEmpty(params, "app_lm", "cn");
        // requestId is always present in the body, as "" when the caller passes nothing.
        requestId = AppUtils.isNullOrEmpty(requestId) ? "" : requestId;
        putIfNotEmpty(params, "requestId", requestId);
        PostBody postBody = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // suitList is added only when suit has at least one element. If every element is null
            // or empty, the body still gets "suitList": [].
            if (suit != null && suit.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // The raw List<Map> is read as string maps. Within each map, entries with a null
                // or empty key are dropped and null or empty values become "". Each non-empty map
                // becomes one object in the array, in list order.
                for (Map<String, String> par : suit) {
                    if (par == null || par.size() <= 0) {
                        continue;
                    }
                    JSONObject suitObject = new JSONObject();
                    for (Map.Entry<String, String> entry : par.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        value = AppUtils.isNullOrEmpty(value) ? "" : value;
                        if (AppUtils.isNullOrEmpty(key)) {
                            continue;
                        }
                        suitObject.put(key, value);
                    }
                    jsonArray.put(suitObject);
                }
                jsonObject.put("suitList", jsonArray);
            }
            // If any step above throws, the exception is only logged and postBody stays null. The
            // request below is still built and returned, with that null body.
            postBody = new PostBody<>(String.valueOf(jsonObject), "application/json", PostBody.BodyType.JSON_BODY);
        } catch (Exception e) {
            Logger2.d(e);
        }
        return new HttpRequest.RequestBuilder<CouponInfoList>()
                .setUrl(url)
                .setPostBody(postBody)
                .setResponseParser(new CouponInfoListParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(CouponInfoList.class)
                .setCacheTime(1)
                .build();
    }

}
