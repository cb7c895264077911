/*
 * Holds seven caller-supplied strings and three fixed values for a dragon_qos pingback. At
 * construction it derives the private inited field from crpo, reading PingbackManager.initState
 * only when crpo is "0". Its fields and logic match JsWarningStatistics apart from the fixed
 * values.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

import reporter.PingbackManager;

@PingbackRequest(internationalRequestUrl = "http://msg-intl.example/qos",
        isEncode = true,
        name = "dragon_qos",
        requestUrl = "http://msg.example/qos")
public class FlutterErrorStatistics {

    public final String t = "61109";
    public final String tt = "3";
    public final String crashtp = "5";

    public String crshid;
    public String po;
    public String crpo;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    /**
     * Assigned only in the constructor and never changed afterwards.
     */
    private String inited;

    public FlutterErrorStatistics(String crshid,
                                  String po,
                                  String crpo,
                                  String crplg,
                                  String othdt,
                                  String crplgv,
                                  String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;

        // "0" takes the shared init state, any other value counts as initialized
        if ("0".equals(crpo)) {
            // initState is read once here, so later changes to it do not reach this object.
            this.inited = PingbackManager.initState;
        } else {
            // A null crpo also ends here, because equals is called on the literal and returns
            // false instead of throwing.
            this.inited = "1";
        }
    }

}
