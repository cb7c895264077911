/*
 * Parses a cover strategy response into public fields. The top level gives the response code and
 * message, and respData gives the strategy code, valid period and SKU. Each entry of the covers
 * array fills the same index in a set of parallel arrays. Its detail object is wrapped in a
 * JsonCursor for later path lookups, such as a JumpLink.
 */
package vip.response;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;
import app.util8.AppUtils;

public class CoverStrategy {
    public String respCode;
    public String respMsg;
    public String strategyCode;
    public int validPeriod;
    public String skuId;
    public String[] codes;
    public JsonCursor[] details;
    public String[] fcs;
    public String[] fvs;
    public String[] rpages;
    public String[] sendRedPacketStatuses;
    public Pingback2[] pingbacks;

    public CoverStrategy(JSONObject respJson) {
        // Each early return leaves the fields not yet reached at their defaults: null references
        // and a validPeriod of 0.
        if (respJson == null) {
            return;
        }

        respCode = respJson.optString("respCode");
        respMsg = respJson.optString("respMsg");

        JSONObject data = respJson.optJSONObject("respData");
        if (data == null) {
            return;
        }

        strategyCode = data.optString("strategyCode");
        validPeriod = data.optInt("validPeriod");
        skuId = data.optString("skuId");

        JSONArray covers = data.optJSONArray("covers");
        if (covers == null) {
            return;
        }

        int count = covers.length();
        // All seven arrays share the covers length, so index i in each one describes the same
        // cover.
        codes = new String[count];
        details = new JsonCursor[count];
        fcs = new String[count];
        fvs = new String[count];
        rpages = new String[count];
        sendRedPacketStatuses = new String[count];
        pingbacks = new Pingback2[count];

        for (int i = 0; i < count; i++) {
            JSONObject item = covers.optJSONObject(i);
            // A non-object entry leaves index i null in every array, so readers must null-check
            // each slot.
            if (item == null) {
                continue;
            }

            codes[i] = item.optString("code");
            // A JsonCursor is created even when detail is absent, wrapping null; its lookups then
            // return null, 0 or "".
            details[i] = new JsonCursor(item.optJSONObject("detail"));
            fcs[i] = item.optString("fc");
            fvs[i] = item.optString("fv");
            rpages[i] = item.optString("rpage");
            sendRedPacketStatuses[i] = item.optString("sendRedPacketStatus");

            JSONObject pingback = item.optJSONObject("pingback");
            // Without a pingback object, pingbacks[i] stays null.
            if (pingback != null) {
                Pingback2 p = new Pingback2();
                p.event = pingback.optString("e");
                p.bucket = pingback.optString("bkt");
                p.area = pingback.optString("r_area");
                p.extra = pingback.optString("ext");
                pingbacks[i] = p;
            }

            // A missing or empty fc is only logged when logging is enabled; parsing continues.
            if (Logger2.isEnabled() && AppUtils.isNullOrEmpty(fcs[i])) {
                Logger2.logEvent("X_互动营销_下发fc空", "\nrpage(interactsource)：" + rpages[i] + "\nfc：" + fcs[i] + "\nfv：" + fvs[i]);
            }
        }
    }
}
