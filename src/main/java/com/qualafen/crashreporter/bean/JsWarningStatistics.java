/*
 * Holds seven caller-supplied strings and three fixed values for a dragon_qos pingback. At
 * construction it sets the private inited field from crpo, reading PingbackManager.initState only
 * when crpo is "0". It mirrors FlutterErrorStatistics except for the fixed values.
 */
package com.qualafen.crashreporter.bean;

import pingback.PingbackRequest;

import reporter.PingbackManager;

@PingbackRequest(internationalRequestUrl = "http://msg-intl.example/qos",
        isEncode = true,
        name = "dragon_qos",
        requestUrl = "http://msg.example/qos")
public class JsWarningStatistics {

    public final String t = "61109";
    public final String tt = "2";
    public final String crashtp = "4";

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

    public JsWarningStatistics(String crshid,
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
            // The shared value is copied at construction, so later updates to initState leave this
            // object as it is.
            this.inited = PingbackManager.initState;
        } else {
            // A null crpo lands here too, since the literal's equals returns false for null.
            this.inited = "1";
        }
    }

}
