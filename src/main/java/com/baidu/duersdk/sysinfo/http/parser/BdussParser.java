/*
 * Response parser for the bduss request: it turns the JSON body into the string value of its
 * "auth" field.
 */
package com.baidu.duersdk.sysinfo.http.parser;

import com.baidu.duersdk.utils.AppLogger;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BdussParser extends ResponseParser {

    private static final String TAG = "BdussParser";

    /**
     * No sub-parser or fake-body handling is used, so both hooks return null.
     */
    @Override
    protected AbstractParser createParser() {
        return null;
    }

    @Override
    protected Object parseFakeBody(String body) {
        return null;
    }

    @Override
    protected Object parseBody(String bodyString) {
        String auth = "";
        AppLogger.w(TAG, "get data");
        // Malformed JSON or a missing "auth" key yields an empty string rather than null. For
        // example, {"code":0} returns "".
        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            if(jsonObject.has("auth")) {
                auth = jsonObject.getString("auth");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return auth;
    }
}
