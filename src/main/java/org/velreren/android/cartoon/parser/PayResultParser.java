package org.velreren.android.cartoon.parser;

import com.google.gson.Gson;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.android.video.pay.models.PayResultData;

/**
 * Reads the QR order's pay result answer: its JSON keys are the model's field names.
 */
public class PayResultParser implements IResponseConvert<PayResultData> {

    @Override
    public PayResultData convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), PayResultData.class);
    }

    @Override
    public boolean isSuccessData(PayResultData result) {
        return result != null;
    }
}
