package com.baidu.robot.http.impl.response;

import org.json.JSONObject;

/**
 * The chat message reply, kept whole as its JSON object.
 */
public class GetChatMsgResponse {

    private JSONObject msgJsonObj;

    public JSONObject getMsgJsonObj() {
        return msgJsonObj;
    }

    public void setMsgJsonObj(JSONObject msgJsonObj) {
        this.msgJsonObj = msgJsonObj;
    }
}
