package com.velreren.plugin.qimo;

public enum NetworkStatus {

    /**
     * Network unavailable
     */
    OFF,
    /**
     * 3G network
     */
    MOBILE_3G,
    /**
     * 2G network
     */
    MOBILE_2G,
    /**
     * Wifi network
     */
    WIFI,
    /**
     * Other network
     */
    OTHER,
    /**
     * Listed last, so it has the highest ordinal; reordering would shift any stored ordinals.
     */
    MOBILE_4G,
    /**
     * 5G network; added after MOBILE_4G so the earlier ordinals stay.
     */
    MOBILE_5G
}
