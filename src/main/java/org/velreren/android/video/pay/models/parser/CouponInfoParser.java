package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads the coupon exchange answer: its JSON keys are the coupon's field names.
 */
public class CouponInfoParser implements IResponseConvert<CouponInfo> {

    @Override
    public CouponInfo convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), CouponInfo.class);
    }

    @Override
    public boolean isSuccessData(CouponInfo result) {
        return result != null;
    }
}
