/*
 * Builds the POST request that fetches add-on purchase guidance for a SKU. First the selected
 * bundle items are turned into a JSON array, each carrying its own add price. Then that array, the
 * current price and flags are merged with device, user and client fields into one JSON body. The
 * reply is parsed into a VipPayBundleModel, and the request carries the platform as a header as
 * well as in the body.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.VipPayBundleModel;
import com.iqiyi.peltetro.parser.VipPayBundleModelParser;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.RequestPriority;

import payment.cashier2.PayBundleModel;

import debug.DebugConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import logging.Logger2;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class PayBundleRequests {

    /**
     * Same rule as the coupon builder: a null map or an empty key skips the put, and a null or
     * empty value is stored as "".
     */
    public static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map != null && !AppUtils.isNullOrEmpty(key)) {
            value = AppUtils.isNullOrEmpty(value) ? "" : value;
            map.put(key, value);
        }
    }

    /**
     * Each PayBundleModel becomes one object at its own list index. Its addPrice is the item's
     * salesPrice plus the current price; for example, salesPrice 600 with price 1500 gives 2100. A
     * null list gives an empty array. A JSONException drops that item, and because later items are
     * still put at their own index, the gap is filled with null; debug builds rethrow the
     * exception instead.
     */
    private static JSONArray buildAddOnArray(List<PayBundleModel> datas, int price) {
        JSONArray array = new JSONArray();
        if (datas != null) {
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                PayBundleModel aoData = datas.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("actCode", aoData.actCode);
                    object.put("skuId", aoData.skuId);
                    object.put("code", aoData.code);
                    object.put("addPrice", aoData.salesPrice + price);
                    array.put(i, object);
                } catch (JSONException e) {
                    if (DebugConfig.isDebug) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return array;
    }

    //请求加价购商品数据
    public static HttpRequest<VipPayBundleModel> buildPayBundleRequest(String skuId, String requestId,
                                                                       int price,
                                                                       List<PayBundleModel> datas
    ) {
        // The array is built before the try block, so a failure while filling the map cannot lose
        // the item list's own error handling.
        JSONArray addOnArray = buildAddOnArray(datas, price);
        PostBody postBody = null;
        Map<String, String> map = new HashMap<>();
        try {
            putIfNotEmpty(map, "requestId", requestId);
            putIfNotEmpty(map, "lang", "zh_CN");
            putIfNotEmpty(map, "app_lm", "cn");
            putIfNotEmpty(map, "qyid", PayBaseInfoUtils.getQiyiId3());
            // The device model is URL-encoded even though it travels inside JSON, so characters
            // such as spaces arrive escaped (a space becomes "+").
            putIfNotEmpty(map, "cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()));
            putIfNotEmpty(map, "clientVersion", PayBaseInfoUtils.getClientVersion2());
            putIfNotEmpty(map, "P00001", UserInfoUtil.getUserName());
            putIfNotEmpty(map, "skuId", skuId);
            // fc and fv are always sent as "" because putIfNotEmpty stores empty values as "".
            putIfNotEmpty(map, "fc", "");
            putIfNotEmpty(map, "fv", "");
            putIfNotEmpty(map, "platform", VipInfoUtils.getBossPlatform());
            JSONObject jsonObject = new JSONObject(map);

            // These three are added after the map is converted, so they keep their number, array
            // and boolean JSON types instead of becoming strings.
            jsonObject.put("currentPrice", price);
            jsonObject.put("addOnActInfoList", addOnArray);
            jsonObject.put("supportUpgradeMode", true);
            postBody =
                    new PostBody<JSONObject>(jsonObject.toString(), "application/json", PostBody.BodyType.JSON_BODY);
        } catch (Exception e) {
            Logger2.d(e);
        }
        String url = "https://i.vip.videoapp.example/client/store/plus/queryGuideInfo";
        // If the try block failed, postBody is null here and the request is still returned. Its
        // IMMEDIATE priority is set in the same builder chain.
        return new HttpRequest.RequestBuilder<VipPayBundleModel>()
                .setUrl(url)
                .setPostBody(postBody)
                .addHeader("platform", VipInfoUtils.getBossPlatform())
                .setResponseParser(new VipPayBundleModelParser())
                .setGenericClass(VipPayBundleModel.class)
                .setPriority(RequestPriority.IMMEDIATE)
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

}
