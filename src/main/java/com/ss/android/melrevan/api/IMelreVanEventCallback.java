package com.ss.android.melrevan.api;

import org.json.JSONObject;

/**
 * Receives the wallet's tracking events: the event name and its payload with the common
 * parameters added.
 */
public interface IMelreVanEventCallback {
    void onEvent(String event, JSONObject payload);
}
