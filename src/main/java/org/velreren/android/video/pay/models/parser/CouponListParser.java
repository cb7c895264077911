package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;
import org.velreren.android.video.pay.models.CouponListData;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads the coupon list answer: its JSON keys are the model's field names.
 */
public class CouponListParser implements IResponseConvert<CouponListData> {

    @Override
    public CouponListData convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), CouponListData.class);
    }

    @Override
    public boolean isSuccessData(CouponListData result) {
        return result != null;
    }
}
