package com.baidu.robot.http.impl.response;

import org.json.JSONObject;

/**
 * The SDK verification reply, kept whole as its JSON object.
 */
public class GetSdkVerifyResponse {

    private JSONObject msgJsonObj;

    public void setMsgJsonObj(JSONObject msgJsonObj) {
        this.msgJsonObj = msgJsonObj;
    }
}
