/*
 * Converts a response into T from bytes, a string or a JSON object, and judges whether the parsed
 * T counts as successful data.
 */
package com.velreren.video.child.httpmanager;

import org.json.JSONObject;

/**
 * 如果该请求需要转换成对象，必须实现该接口，给出对应parse的实现
 *
 */
public abstract class CartoonBaseResponseAdapter<T> {

    public abstract T convert(byte[] bytes, String encoding);

    public abstract T parse(String result);

    public abstract T parse(JSONObject result);

    public abstract boolean isSuccessData(T result);
}
