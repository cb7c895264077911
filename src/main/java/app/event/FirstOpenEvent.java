/*
 * Event whose payload holds a first-open trigger tag and the timestamp.
 */
package app.event;

import org.json.JSONException;
import org.json.JSONObject;

import vasdk.RequestParams;

public class FirstOpenEvent extends BaseEvent {

    public String trigger = "firstOpen";

    public FirstOpenEvent(RequestParams orig) {
        copyFrom(orig);
        // A fresh requestId is generated even when orig already had one.
        ensureRequestId(true);
    }

    @Override
    public void fillPayload(JSONObject data) throws JSONException {
        data.put("trigger", trigger);
        data.put("timestamp", timestamp);
    }

}
