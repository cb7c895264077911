package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.android.video.pay.models.OrderInfo2;

/**
 * Reads the direct-buy order answer: its JSON keys are the model's field names.
 */
public class OrderParser2 implements IResponseConvert<OrderInfo2> {

    @Override
    public OrderInfo2 convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), OrderInfo2.class);
    }

    @Override
    public boolean isSuccessData(OrderInfo2 result) {
        return result != null;
    }
}
