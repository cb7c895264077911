package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

/**
 * The statistics of a business error report (a caught Java error the app reports on its own):
 * the crash position, the plugin and its version, and the patch version, sent to dragon_qos.
 */
@PingbackRequest(internationalRequestUrl = "http://msg-intl.example/qos",
        isEncode = true,
        name = "dragon_qos",
        requestUrl = "http://msg.example/qos")
public class BizErrorStatistics {

    public String crpo;
    public String plg;
    public String plgv;
    public String pchv;

    public BizErrorStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
