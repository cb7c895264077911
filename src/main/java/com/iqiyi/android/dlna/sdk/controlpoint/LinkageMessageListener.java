package com.iqiyi.android.dlna.sdk.controlpoint;

/**
 * Receives linkage messages as raw strings.
 */
public interface LinkageMessageListener {
    /**
     * This callback will be called when a linkage message is received.
     *
     * @param msg the received message
     */
    void onLinkageMessage(String msg);
}
