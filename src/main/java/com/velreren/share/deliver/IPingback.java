package com.velreren.share.deliver;

/**
 * Callback through which the host app records panel events.
 */
public interface IPingback {
    /**
     * Transfer the calling backs to the caller
     * @param type the type of click event
     * @param block the part which is clicked
     */
    void sendPingback(int type, String block);
}
