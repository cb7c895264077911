/*
 * Event carrying free text; the label is stored on the object but the payload holds only text and
 * timestamp.
 */
package app.event;

import org.json.JSONException;
import org.json.JSONObject;

import vasdk.RequestParams;

public class CustomEvent extends BaseEvent {

    public String text;

    public String label;

    public CustomEvent(RequestParams orig, String label) {
        // Keeps orig's requestId instead of generating a new one.
        copyFrom(orig);
        this.label = label;
    }

    @Override
    public void fillPayload(JSONObject data) throws JSONException {
        data.put("text", this.text);
        data.put("timestamp", this.timestamp);
    }

}
