package com.baidu.robot.http.impl.response;

import org.json.JSONArray;

/**
 * The chat history reply's data: its messages ("msgs") and the server time ("server_time").
 */
public class ChatHistoryResponse {

    private JSONArray msgs;
    private long server_time;

    public JSONArray getMsgs() {
        return msgs;
    }

    public void setMsgs(JSONArray msgs) {
        this.msgs = msgs;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}
