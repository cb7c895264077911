package com.iqiyi.video.qyplayersdk.adapter;

/**
 * Gives the player the device's location for its ad requests.
 */
public interface IPlayerLocation {

    /** The location as the host knows it (latitude and longitude as text); may be null. */
    String[] getLocation();
}
