/*
 * Static helpers that turn JSON text into org.json objects. getStandardTime reads a seconds value
 * under key "t" and returns it in milliseconds. parseJson chooses a JSONObject or a JSONArray from
 * the first character of the text.
 */
package com.iqiyi.hcim.utils.json;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.NumUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCJsonUtils {

    public static long getStandardTime(String message) throws NullPointerException {
        long standardTime = 0L;
        try {
            JSONObject jsonObject = new JSONObject(message);
            String str = jsonObject.optString("t");
            // The text under "t" is read as seconds and scaled to milliseconds, so "1500" yields
            // 1500000. A missing key passes an empty string to NumUtils.parseLong.
            long tempTime = NumUtils.parseLong(str);
            standardTime = tempTime * 1000;
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the method then returns 0.
            e.printStackTrace();
        } catch (NullPointerException e1) {
            // 抛出异常
            throw new NullPointerException();
        }
        return standardTime;
    }

    public static Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Object result = null;
        try {
            // Leading whitespace is not skipped, so " {}" returns null. Text starting with any
            // other character also yields null, as does malformed JSON.
            if (json.startsWith("{")) {
                result = new JSONObject(json);
            } else if (json.startsWith("[")) {
                result = new JSONArray(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
