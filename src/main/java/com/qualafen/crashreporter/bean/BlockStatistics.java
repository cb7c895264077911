/*
 * Holds four caller-supplied strings and a fixed value under its annotation's pingback settings,
 * which name the same URLs and name as AnrStatistics.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

@PingbackRequest(internationalRequestUrl = "http://anr-intl.example/mobile_qos_anr",
        isEncode = true,
        name = "mirror_qos",
        requestUrl = "http://anr.example/mobile_qos_anr")
public class BlockStatistics {


    public  final String tt = "0";
    public  String crpo;
    public  String plg;
    public  String plgv;
    public  String pchv;

    /**
     * Arguments are kept unchanged, and null is accepted for any of them.
     */
    public BlockStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
