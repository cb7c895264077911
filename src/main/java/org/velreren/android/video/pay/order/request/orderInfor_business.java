package org.velreren.android.video.pay.order.request;

import android.content.Context;

import com.google.gson.Gson;

import org.velreren.android.video.pay.order.modles.orderInfor;
import org.velreren.android.video.pay.order.modles.orderinfor_request;
import org.velreren.net.Request;
import org.velreren.net.convert.IResponseConvert;

/**
 * The VIP order page's order request. The tree names no address for the VIP order server, so the
 * address is empty and the request fails at once, as an unreachable server does.
 */
public class orderInfor_business {

    private orderInfor_business() {
    }

    public static Request<orderInfor> buildRequest(Context context, orderinfor_request params) {
        return new Request.Builder<orderInfor>()
                .url("")
                .method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                .timeOut(20000, 5000, 5000)
                .parser(new OrderConvert())
                .build(orderInfor.class);
    }

    /** The answer's JSON, read into the order model by its field names. */
    private static final class OrderConvert implements IResponseConvert<orderInfor> {

        @Override
        public orderInfor convert(byte[] data, String encoding) throws Exception {
            return new Gson().fromJson(new String(data, encoding), orderInfor.class);
        }

        @Override
        public boolean isSuccessData(orderInfor result) {
            return result != null;
        }
    }
}
