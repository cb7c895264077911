/*
 * Callback that receives each JSONObject passed to EventHub.dispatch.
 */
package app.events3;

import org.json.JSONObject;

public interface JsonListener {
    void onEvent(JSONObject object);
}
