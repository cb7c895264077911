/*
 * Decodes a response body into a JSONObject, returning null instead of throwing when data is null,
 * decoding runs out of memory, or the text is not a JSON object.
 */
package com.iqiyi.basepay.parser;

import org.json.JSONException;
import org.json.JSONObject;

import http.ResponseParser;
import logging.Logger2;

/**
 * Parses the raw response bytes into a JSONObject.
 */
public class JsonObjectParser implements ResponseParser<JSONObject> {
    @Override
    public JSONObject parse(byte[] data, String charset) throws Exception {
        return parseBytes(data, charset);
    }

    private JSONObject parseBytes(byte[] data, String charset) {
        if (data == null) {
            return null;
        }

        JSONObject result = null;
        String text = null;

        try {
            // An unsupported or null charset throws here and is caught, so decoding falls back to
            // the platform default charset.
            text = new String(data, charset);
        } catch (Exception e) {
            text = new String(data);
        } catch (OutOfMemoryError e) {
            return null;
        }

        // Malformed JSON is only logged, leaving result null.
        try {
            result = new JSONObject(text);
        } catch (JSONException e) {
            Logger2.logFormat("parseNetworkResponse JSONException:%s", e.getMessage());
        }
        return result;
    }
}
