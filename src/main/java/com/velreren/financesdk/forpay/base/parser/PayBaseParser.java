/*
 * Turns raw response bytes into a model. StringDecoder decodes the bytes with the given charset,
 * the text is logged under the subclass name, then parsed into a JSONObject and passed to the
 * subclass's parse(JSONObject). When the returned model has no dataString yet, the full response
 * text is stored in it. parse(byte[], String) and convert take the same steps.
 */
package com.velreren.financesdk.forpay.base.parser;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.net.StringDecoder;

import logging4.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import http.ResponseParser;

/**
 * class Net Thread返回data个代码格式统一转换工具
 * */
public abstract class PayBaseParser<T extends PayBaseModel> extends JSONBaseModel implements ResponseParser<T> {
    private final String mLogCategory;

    private static final String TAG = "FinanceParsers";

    protected PayBaseParser() {
        // getClass() is the concrete subclass, so each parser logs under its own simple name.
        mLogCategory = getClass().getSimpleName();
    }

    /**
     * 解析数据
     */
    public abstract T parse(JSONObject jsonObject);

    @Override
    public T parse(byte[] bytes, String charset) {
        String result = StringDecoder.decode( bytes, charset);
        try {
            Logger2.info(TAG, mLogCategory, new Object[] { "result = ", result });
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return parse(result);
    }

    public final T parse(String result) {
        // Empty input and malformed JSON both yield null; a JSONException is logged, while other
        // exceptions thrown from the subclass's parse propagate.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            T t = parse(json);
            if (null != t) {
                if (TextUtils.isEmpty(t.getDataString())) {
                    t.setDataString(result);
                }
            }
            return t;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return null;
    }

    @Override
    public boolean isSuccessData(T data) {
        return data != null;
    }

    @Override
    public T convert(byte[] srcData, String code) throws Exception {
        String result = StringDecoder.decode(srcData, code);
        try {
            Logger2.info(TAG, mLogCategory, new Object[] { "result = ", result });
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return parse(result);
    }

}
