/*
 * Parses an error payload holding a message id and a group id into a chainable value object, with
 * toString printing both for logs.
 */
package com.iqiyi.hcim.entity;

import com.iqiyi.hcim.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class NotInGroupError extends BaseError {

    private String messageId;
    private String gid;

    /**
     * Returns the concrete type. Absent keys become empty strings via optString, and malformed
     * JSON is logged via L.e with both ids left null rather than thrown.
     */
    public static NotInGroupError parse(String errorJson) {

        NotInGroupError error = new NotInGroupError();
        try {
            JSONObject json = new JSONObject(errorJson);
            error.setMessageId(json.optString("messageid"));
            error.setGroupId(json.optString("gid"));

        } catch (JSONException e) {
            L.e("NotInGroupError parse", e);
        }
        return error;
    }

    public String getGroupId() {
        return gid;
    }

    public String getMessageId() {
        return messageId;
    }

    public NotInGroupError setGroupId(String gid) {
        this.gid = gid;
        return this;
    }

    public NotInGroupError setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Prints both ids quoted, e.g. NotInGroupError{messageId='m1', gid='g1'}; a null id prints as
     * null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NotInGroupError{");
        sb.append("messageId='").append(messageId).append('\'');
        sb.append(", gid='").append(gid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
