/*
 * Entry point that forwards to JsonParseFactory, so callers get the same model, or null, that the
 * factory returns.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.parser;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;

import org.json.JSONException;

/**
 * Description: 用来数据接口的判断
 */
public class JsonParse {

    public static JsonBaseModel dispatch(DataRequestType mDataRequestType, String json) throws JSONException {
        return JsonParseFactory.parser(mDataRequestType, json);
    }

    /**
     * The binary overload declares no JSONException, and the factory returns null for it.
     */
    public static JsonBaseModel dispatch(DataRequestType mDataRequestType, String json, byte[] binaryData) {
        return JsonParseFactory.parser(mDataRequestType, json, binaryData);
    }
}
