/*
 * Takes the whole response text, since isGetAllJson returns true, and wraps the parsed JSONObject
 * in a GetChatMsgResponse. Null or invalid text gives null data.
 */
package com.baidu.robot.http.impl.parser;

import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.parser.ResponseParser;
import com.baidu.robot.http.impl.response.GetChatMsgResponse;

import org.json.JSONObject;

public class GetChatMsgParser extends ResponseParser{
    @Override
    protected AbstractParser createParser() {
        return null;
    }

    @Override
    protected boolean isGetAllJson() {
        return true;
    }

    @Override
    protected Object parseBody(String bodyString) {
        GetChatMsgResponse response = null;
        if (bodyString != null) {
            try {
                // The wrapper exists before parsing, which is why the catch below has to clear it.
                response = new GetChatMsgResponse();
                JSONObject jsonObject = new JSONObject(bodyString);
                response.setMsgJsonObj(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so a failed parse gives null data instead of an empty wrapper.
                response = null;
            }
        }
        return response;
    }

    @Override
    protected Object parseFakeBody(String respStr) {
        return null;
    }
}
