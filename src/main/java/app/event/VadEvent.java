/*
 * Single-mode event that adds voice-activity markers. Unlike SingleEvent and FirstOpenEvent it
 * keeps orig's requestId, and it reports needVadCommand as 1 or 0.
 */
package app.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vasdk.RequestParams;

public class VadEvent extends BaseEvent {

    public String mode = "single";

    public boolean needVadCommand = false;

    public int vadStart = 0;

    public int vadEnd = 0;

    public VadEvent(RequestParams orig) {
        copyFrom(orig);
    }

    @Override
    public void fillPayload(JSONObject data) throws JSONException {
        data.put("mode", mode);
        data.put("timestamp", timestamp);
        data.put("intents", intents == null ? null : new JSONArray(intents));
        data.put("commands", commands == null ? null : new JSONArray(commands));
        // vadStart and vadEnd are sent only when needVadCommand is set and each is positive; for
        // example start 0 and end 1500 send just vadEnd.
        if (needVadCommand) {
            data.put("needVadCommand", 1);
            if (vadStart > 0) {
                data.put("vadStart", vadStart);
            }
            if (vadEnd > 0) {
                data.put("vadEnd", vadEnd);
            }
        } else {
            data.put("needVadCommand", 0);
        }
    }

}
