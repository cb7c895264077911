/*
 * Holds four caller-supplied strings and a fixed value under the pingback settings given in its
 * annotation. Those settings and the fields match BlockStatistics exactly.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

@PingbackRequest(internationalRequestUrl = "http://anr-intl.example/mobile_qos_anr",
        isEncode = true,
        name = "mirror_qos",
        requestUrl = "http://anr.example/mobile_qos_anr")
public class AnrStatistics {


    public  final String tt = "0";
    public  String crpo;
    public  String plg;
    public  String plgv;
    public  String pchv;

    /**
     * Each argument is stored as passed, with no null or format checks.
     */
    public AnrStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
