package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.android.video.pay.models.OrderInfo;

/**
 * Reads the VIP order answer: its JSON keys are the model's field names.
 */
public class OrderParser implements IResponseConvert<OrderInfo> {

    @Override
    public OrderInfo convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), OrderInfo.class);
    }

    @Override
    public boolean isSuccessData(OrderInfo result) {
        return result != null;
    }
}
