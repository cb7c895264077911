package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;

import org.velreren.android.video.pay.common.models.PayInfo;
import org.velreren.net.convert.IResponseConvert;

/** The Qidou pay page's order answer, read into its model by field names. */
public class PayInfoParser implements IResponseConvert<PayInfo> {

    @Override
    public PayInfo convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), PayInfo.class);
    }

    @Override
    public boolean isSuccessData(PayInfo result) {
        return result != null;
    }
}
