/*
 * Serializable model of four strings that converts to and from an org.json JSONObject using the
 * same four keys, so toJson output can be fed back into the JSON constructor.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PayAutoRenewData implements Serializable {
    public           String   status = "";
    public           String   closeUrl = "";
    public           String   openUrl = "";
    public           String   tips = "";

    public PayAutoRenewData() {
    }

    public PayAutoRenewData(JSONObject obj) {
        // A null object keeps the empty-string defaults.
        if (obj != null) {
            try {
                // optString returns an empty string for a missing key, so absent fields read as
                // "".
                status = obj.optString("status");
                closeUrl = obj.optString("closeUrl");
                openUrl = obj.optString("openUrl");
                tips = obj.optString("tips");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("closeUrl", closeUrl);
            obj.put("openUrl", openUrl);
            obj.put("tips", tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
