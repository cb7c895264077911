package com.iqiyi.android.dlna.sdk.controlpoint;

/**
 * Receives device events as raw strings.
 */
public interface NotifyEventListener {
    /**
     * This callback will be called when a event is received from devices.
     *
     * @param event the received event as a string
     */
    void onReceiveEvent(String event);
}
