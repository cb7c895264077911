/*
 * Requests one page of the signed-in user's orders with a signed POST and turns the JSON reply
 * into a list of ItemStyle objects for the caller. A name-value list is signed first, and the
 * signature is sent along with the request params. The reply body is kept as a raw string and
 * parsed in onResponse. A reply code of A00000 means success, and the parsed orders are passed to
 * the callback. Every other case reports null or an error.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;

import app.item.ItemStyle;
import app.passport2.PassportUtil;
import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * 获取订单列表
 */

public class OrderFetcher extends CartoonApi {


    /**
     * Turns the raw response bytes into a String using the platform default charset. Any non-null
     * string counts as success data, so the reply code is checked later in onResponse.
     */
    class RawStringConverter implements IResponseConvert<String> {
        @Override
        public String convert(byte[] bytes, String s) {
            return new String(bytes);
        }

        @Override
        public boolean isSuccessData(String s) {
            return s != null;
        }
    }

    protected String getOrderUrl() {
        return "https://pay.cartoon.example/order/user/orders?";
    }

    /**
     * Always returns false; the real outcome arrives later through callback. pageNo is sent as a
     * decimal string both in the signed list and in the request.
     */
    public boolean fetchOrders(final int pageNo, final ApiCallback callback) {

        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("partner", "qiyue"));
        list.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        list.add(new BasicNameValuePair("uid", PassportUtil.getUserId2()));
        list.add(new BasicNameValuePair("authCookie", PassportUtil.getCookieQencry()));
        list.add(new BasicNameValuePair("version", "1.0"));
        // The signature is computed over these five name-value pairs and sent as the sign param,
        // next to request params with the same five names.
        String sign = OkHttpUtil.buildSignature(list);

        final Request<String> request = new Request.Builder<String>()
                .url(getOrderUrl())
                .method(Request.Method.POST)
                .disableAutoAddParams()
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)
                .addParam("partner", "qiyue")
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("sign", sign)
                .addParam("uid", CartoonPassportUtils.getUserId())
                .addParam("authCookie", PassportUtil.getCookieQencry())
                .addParam("version", "1.0")
                .parser(new RawStringConverter())
                .build(String.class);


        // A network error calls onError(null). Reply code A00000 calls onResult with the parsed
        // list, which may itself be null. Any other code calls onResult(null, null), and malformed
        // JSON calls onError(null). After each outcome the request is passed to cancelRequest.
        request.sendRequest(new IHttpCallback<String>() {

            @Override
            public void onErrorResponse(HttpException httpException) {
                if (callback != null) {
                    callback.onError(null);
                }
                cancelRequest(request);
            }

            @Override
            public void onResponse(String jsonString) {
                // With a null body or no callback, nothing is reported, but the request is still
                // passed to cancelRequest.
                if (jsonString != null && callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if ("A00000".equals(jsonObject.opt("code"))) {
                            callback.onResult(parseOrders(jsonObject), null);
                        } else {
                            callback.onResult(null, null);
                        }
                    } catch (JSONException e) {
                        callback.onError(null);
                        e.printStackTrace();
                    }
                }
                cancelRequest(request);
            }
        });
        return false;
    }

    /**
     * Returns null when rs or its orders array is absent. Each order is stored in an ItemStyle:
     * title holds subject, subtitle holds createTime, rowCount holds fee, columnCount holds status
     * and spacing holds the overall totalCount.
     */
    private ArrayList parseOrders(JSONObject object) {
        JSONObject rsJSON = (JSONObject) object.opt("rs");
        if (rsJSON != null) {
            int totalCount = rsJSON.optInt("totalCount");
            JSONArray orders = rsJSON.optJSONArray("orders");
            if (orders != null) {
                int len = orders.length();
                ArrayList<ItemStyle> orderItems = new ArrayList<>(32);
                for (int i = 0; i < len; i++) {
                    // Null entries are skipped, so the list can be shorter than the array. For
                    // example, rs {totalCount:3, orders:[{subject:"A",fee:100,status:1}, null]}
                    // gives one item with title A, subtitle "", rowCount 100, columnCount 1 and
                    // spacing 3.
                    JSONObject orderJson = orders.optJSONObject(i);
                    ItemStyle orderItemStyle = new ItemStyle();
                    if (orderJson != null) {
                        orderItemStyle.setTitle(orderJson.optString("subject"));
                        orderItemStyle.setSubtitle(orderJson.optString("createTime"));
                        orderItemStyle.setRowCount(orderJson.optInt("fee"));
                        orderItemStyle.setColumnCount(orderJson.optInt("status"));
                        orderItemStyle.setSpacing(totalCount);
                        orderItems.add(orderItemStyle);
                    }
                }
                return orderItems;
            }
        }
        return null;
    }
}
