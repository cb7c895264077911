package com.iqiyi.basepay.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.gps.SystemLocationManager;

/**
 * The device position for the pay pages' web script, as the app's other web bridges give it:
 * {"latitude": ..., "longitude": ...} from the system's last known location, both empty when
 * no position is known.
 */
public class PaySystemLocationManager {

    private static final PaySystemLocationManager INSTANCE = new PaySystemLocationManager();

    private PaySystemLocationManager() {
    }

    public static PaySystemLocationManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getLocation(Context context) {
        String[] position = SystemLocationManager.getInstance().getLocation(context);
        JSONObject result = new JSONObject();
        try {
            result.put("latitude", position[0]);
            result.put("longitude", position[1]);
        } catch (JSONException e) {
            // put only fails for non-finite numbers, and these are strings
        }
        return result;
    }
}
