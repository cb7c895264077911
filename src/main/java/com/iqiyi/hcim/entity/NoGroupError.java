/*
 * Turns an error payload naming a message and a group into an object that carries both ids; parse
 * is the entry point, and the setters chain by returning this.
 */
package com.iqiyi.hcim.entity;

import com.iqiyi.hcim.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class NoGroupError extends BaseError {

    private String messageId;
    private String gid;

    /**
     * Declared to return BaseError, so callers get the base type. A missing key yields an empty
     * string from optString, while unparsable text is logged and leaves both ids null rather than
     * throwing.
     */
    public static BaseError parse(String errorJson) {

        NoGroupError error = new NoGroupError();
        try {
            JSONObject json = new JSONObject(errorJson);
            error.setMessageId(json.optString("messageid"));
            error.setGroupId(json.optString("gid"));

        } catch (JSONException e) {
            L.e("NoGroupError parse", e);
        }
        return error;
    }

    public String getGroupId() {
        return gid;
    }

    public String getMessageId() {
        return messageId;
    }

    public NoGroupError setGroupId(String gid) {
        this.gid = gid;
        return this;
    }

    public NoGroupError setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NoGroupError{");
        sb.append("messageId='").append(messageId).append('\'');
        sb.append(", gid='").append(gid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
