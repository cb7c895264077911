/*
 * Passes the raw response text through as a String; the other overrides return null or false and
 * do no parsing.
 */
package com.iqiyi.video.qyplayersdk.request.dash;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;

public class SysCoreDashResponseAdapter extends ResponseAdapter<String> {
    private static final String SUCCESS = "A00000";
    private static final String TAG = "{SysCoreDashResponseAdapter}";

    @Override
    public String convert(byte[] data, String characterSet) {
        return null;
    }

    @Override
    public boolean isSuccessData(String info) {
        return false;
    }

    @Override
    public String parse(String rawData) {
        // 普通字符串直接返回
        return rawData;
    }

    @Override
    public String parse(JSONObject rawData) {
        return null;
    }
}
