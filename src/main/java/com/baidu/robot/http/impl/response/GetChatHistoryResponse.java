package com.baidu.robot.http.impl.response;

import org.json.JSONObject;

/**
 * The asynchronous chat history reply: its "msg" object.
 */
public class GetChatHistoryResponse {

    private JSONObject obj;

    public JSONObject getObj() {
        return obj;
    }

    public void setObj(JSONObject obj) {
        this.obj = obj;
    }
}
