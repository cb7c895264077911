package org.velreren.android.cartoon.parser;

import com.google.gson.Gson;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.android.cartoon.model.QrOrder;

/**
 * Reads the QR pay order answer: its JSON keys are the model's field names.
 */
public class QrOrderParser implements IResponseConvert<QrOrder> {

    @Override
    public QrOrder convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), QrOrder.class);
    }

    @Override
    public boolean isSuccessData(QrOrder result) {
        return result != null;
    }
}
