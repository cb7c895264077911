package org.velreren.android.video.pay.order.request;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.order.modles.CouponExchangeInfo;
import org.velreren.android.video.pay.order.modles.CouponListInfo;
import org.velreren.android.video.pay.order.modles.ResponseEntity;
import org.velreren.net.Request;
import org.velreren.net.convert.IResponseConvert;

/**
 * The VIP coupon pages' requests: the coupon list and a coupon exchange, on the addresses of
 * OrderUrlBuilder (the tree names none, so they fail at once).
 */
public class NetWorkTypeUtils {

    private NetWorkTypeUtils() {
    }

    public static Request<ResponseEntity<CouponListInfo>> buildCouponListRequest(Context context, String type,
            String pid, String amount, String cookie) {
        return new Request.Builder<ResponseEntity<CouponListInfo>>()
                .url(OrderUrlBuilder.buildCouponListUrl(context, type, pid, amount, cookie))
                .method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                .parser(new EntityConvert<>(CouponListInfo.class))
                .build();
    }

    public static Request<ResponseEntity<CouponExchangeInfo>> buildCouponExchangeRequest(Context context, String pid,
            String amount, String couponCode, String captchaCode, String cookie) {
        return new Request.Builder<ResponseEntity<CouponExchangeInfo>>()
                .url(OrderUrlBuilder.buildCouponExchangeUrl(context, couponCode, pid, amount, captchaCode, cookie, ""))
                .method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                .parser(new ExchangeConvert())
                .build();
    }

    /** The exchange answer, read whole by CouponExchangeInfo (its code, message and coupon). */
    private static final class ExchangeConvert implements IResponseConvert<ResponseEntity<CouponExchangeInfo>> {

        @Override
        public ResponseEntity<CouponExchangeInfo> convert(byte[] data, String encoding) throws Exception {
            CouponExchangeInfo info = new CouponExchangeInfo().paras(null, new String(data, encoding));
            return new ResponseEntity<>(info == null ? -1 : 200, info);
        }

        @Override
        public boolean isSuccessData(ResponseEntity<CouponExchangeInfo> result) {
            return result != null && result.getData() != null;
        }
    }

    /** {"code": ..., "data": {...}}: the code (200 on success, as the list page checks) and the data. */
    private static final class EntityConvert<D> implements IResponseConvert<ResponseEntity<D>> {

        private final Class<D> dataClass;

        EntityConvert(Class<D> dataClass) {
            this.dataClass = dataClass;
        }

        @Override
        public ResponseEntity<D> convert(byte[] data, String encoding) throws Exception {
            JSONObject json = new JSONObject(new String(data, encoding));
            JSONObject body = json.optJSONObject("data");
            D value = body == null ? null : new Gson().fromJson(body.toString(), dataClass);
            return new ResponseEntity<>(json.optInt("code", -1), value);
        }

        @Override
        public boolean isSuccessData(ResponseEntity<D> result) {
            return result != null;
        }
    }
}
