/*
 * Turns raw response data (bytes with a charset, JSON or text) into a typed value and decides
 * whether that value counts as success.
 */
package org.teldetix.video.playernetwork.response;

import org.json.JSONObject;

/**
 * 数据适配规范
 */
public abstract class ResponseAdapter<T> {

    public abstract T convert(byte[] result, String charset);

    public abstract T parse(JSONObject result);

    public abstract T parse(String result);

    public abstract boolean isSuccessData(T data);

}
