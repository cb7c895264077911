/*
 * Holds four caller-supplied strings and a fixed value under its annotation's pingback settings.
 * It has the same fields as AnrStatistics, but its annotation names a different path.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

@PingbackRequest(internationalRequestUrl = "http://msg.intl.example/v5/mbd/ffc",
        isEncode = true,
        name = "mirror_qos",
        requestUrl = "http://msg.example/v5/mbd/ffc")
public class FrozenFrameStatistics {


    public  final String tt = "0";
    public  String crpo;
    public  String plg;
    public  String plgv;
    public  String pchv;

    /**
     * Arguments are stored as given, null included.
     */
    public FrozenFrameStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
