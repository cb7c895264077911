/*
 * Carries one caller-supplied string and a fixed value under the dragon_qos settings named in its
 * annotation.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

@PingbackRequest(internationalRequestUrl = "http://msg-intl.example/qos",
        isEncode = true,
        name = "dragon_qos",
        requestUrl = "http://msg.example/qos")
public class StartupStatistics {

    public final String t = "50318_1";
    public String pchv;

    /**
     * pchv is stored as passed, null included.
     */
    public StartupStatistics(String pchv) {
        this.pchv = pchv;
    }

}
