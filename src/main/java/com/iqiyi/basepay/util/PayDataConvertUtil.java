/*
 * Decodes response bytes into a String or a JSONObject using the named charset. An unknown charset
 * name falls back to the platform default. Null input yields null, and malformed JSON is logged
 * and yields null.
 */
package com.iqiyi.basepay.util;

import logging.DbLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDataConvertUtil {

    private PayDataConvertUtil() {
    }

    /**
     * @param data
     * @param charsetName
     * @return
     */
    public static JSONObject convertToJSONObject(byte[] data, String charsetName) {
        try {
            if (null != data) {
                String res;
                try {
                    res = new String(data, charsetName);
                } catch (Exception e) {
                    res = new String(data);
                } catch (OutOfMemoryError e) {
                    //内存溢出时字符串为null
                    res = null;
                }
                return new JSONObject(res);
            }
        } catch (JSONException e) {
            DbLog.e("parseNetworkResponse JSONException:%s", e.getMessage());
        }
        return null;
    }

    /**
     * @param data
     * @param charsetName
     * @return
     */
    public static String convertToString(byte[] data, String charsetName) {

        if (null != data) {
            String res;
            try {
                // OutOfMemoryError is an Error rather than an Exception, so it needs its own
                // catch; here it leads to a null result.
                res = new String(data, charsetName);
            } catch (Exception e) {
                res = new String(data);
            } catch (OutOfMemoryError e) {
                //内存溢出就直接返回null了。
                res = null;
            }
            return res;
        }
        return null;
    }
}
