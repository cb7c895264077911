package org.velreren.android.video.pay.models.parser;

import com.google.gson.Gson;
import org.velreren.android.video.pay.models.SmsCodeResult;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads the SMS code answer: its JSON keys are the model's field names.
 */
public class SmsCodeParser implements IResponseConvert<SmsCodeResult> {

    @Override
    public SmsCodeResult convert(byte[] data, String encoding) throws Exception {
        return new Gson().fromJson(new String(data, encoding), SmsCodeResult.class);
    }

    @Override
    public boolean isSuccessData(SmsCodeResult result) {
        return result != null;
    }
}
