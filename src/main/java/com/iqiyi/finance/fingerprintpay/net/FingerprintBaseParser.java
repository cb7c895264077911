/*
 * Turns a response byte array into a model: StringCodec.decodeBytes turns the bytes into text,
 * that text is parsed as a JSONObject, and the subclass's parse(JSONObject) builds the model. An
 * empty string or malformed JSON gives null instead of an exception. isSuccessData then reports
 * failure, because it only checks for a non-null model.
 */
package com.iqiyi.finance.fingerprintpay.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec4.StringCodec;
import http.ResponseParser;

public abstract class FingerprintBaseParser<T extends FinanceBaseModel> extends JSONBaseModel implements ResponseParser<T> {

    private static final String TAG = "FinanceParsers";
    private final String mLogCategory;

    protected FingerprintBaseParser() {
        // Holds the concrete subclass's simple name, for example a subclass named XParser stores
        // "XParser".
        mLogCategory = getClass().getSimpleName();
    }

    @Override
    public T convert(byte[] response, String order) throws Exception {
        // Both convert and the byte overload of parse send the same bytes through the same
        // decode-then-parse path.
        return convertModel(response, order);
    }

    @Override
    public boolean isSuccessData(T model) {
        return model != null;
    }

    public T convertModel(byte[] stringResult, String order) throws Exception {
        String responseString = StringCodec.decodeBytes(stringResult, order);
        return parse(responseString);
    }

    /**
     * Final so that every subclass keeps the same empty-input and bad-JSON handling; subclasses
     * only implement the JSONObject form.
     */
    public final T parse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(jsonData);
            return parse(jo);
        } catch (JSONException e) {
            return null;
        }
    }

    public abstract T parse(JSONObject jsonObject);

    @Override
    public T parse(byte[] data, String order) {
        String dataString = StringCodec.decodeBytes(data, order);
        return parse(dataString);
    }
}
