/*
 * Single-mode event that sends the text and the copied intents and commands as JSON arrays, with a
 * fresh requestId for each instance.
 */
package app.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vasdk.RequestParams;

public class SingleEvent extends BaseEvent {

    public String mode = "single";

    public String text;

    public SingleEvent(RequestParams orig) {
        copyFrom(orig);
        ensureRequestId(true);
    }

    @Override
    public void fillPayload(JSONObject data) throws JSONException {
        data.put("mode", mode);
        data.put("text", text);
        data.put("timestamp", timestamp);
        // A null list is put as null, which org.json treats as removing the key, so the field is
        // then absent.
        data.put("intents", intents != null ? new JSONArray(intents) : null);
        data.put("commands", commands != null ? new JSONArray(commands) : null);
    }

}
