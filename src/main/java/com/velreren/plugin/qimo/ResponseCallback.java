package com.velreren.plugin.qimo;

/**
 * Hears the connected device's answer to a request that MQimoService's DLNA controller sent: whether
 * it succeeded, and the answer as the device gave it (null when none came).
 */
public interface ResponseCallback {
    void onResponse(boolean success, String response);
}
