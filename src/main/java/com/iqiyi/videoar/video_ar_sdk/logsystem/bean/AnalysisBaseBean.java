/*
 * Holds the common fields of an analytics log record and flattens them, plus any extra key-value
 * pairs, into one JSONObject. covertToJson writes the fixed fields first through add, then copies
 * every entry of mJsonPara on top, so an extra pair whose key matches a fixed field name replaces
 * that field's value. Subclasses extend the output by calling the super version and appending
 * their own fields.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.bean;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class AnalysisBaseBean {
    /**
     * Written under the key p1 unless a caller assigns another value before conversion.
     */
    public String p1 = "8_81_810";
    public String de;
    public String os;
    public String pu;
    public String stime;
    public String dfp;
    public String re;
    public String t;
    public String u;
    public String v;
    public String tm;
    public String model;
    public String rn;


    /**
     * Extra pairs merged into the output after the fixed fields; it stays null until addJsonPara
     * or setmJsonPara fills it, and a null map simply adds nothing.
     */
    public JSONObject mJsonPara;

    /**
     * A null value is written as an empty string, so every fixed key appears in the output even
     * when unset. A null object or an empty key leaves the object unchanged, and JSON errors are
     * swallowed.
     */
    public JSONObject add(JSONObject jsonObject, String key, String value) {
        try {
            if (jsonObject != null && !TextUtils.isEmpty(key)) {
                jsonObject.put(key, value == null ? "" : value);
            }

        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Skips empty keys and values. If mJsonPara was never set, an empty one is created first so
     * the pair is kept.
     */
    public void addJsonPara(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (mJsonPara == null) {
                    mJsonPara = new JSONObject();
                }
                mJsonPara.put(key, value);
            }

        } catch (Exception e) {
        }
    }

    public JSONObject covertToJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject = add(jsonObject, "p1", p1);
        jsonObject = add(jsonObject, "de", de);
        jsonObject = add(jsonObject, "os", os);
        jsonObject = add(jsonObject, "pu", pu);
        jsonObject = add(jsonObject, "stime", stime);
        jsonObject = add(jsonObject, "dfp", dfp);
        jsonObject = add(jsonObject, "re", re);
        jsonObject = add(jsonObject, "t", t);
        jsonObject = add(jsonObject, "u", u);
        jsonObject = add(jsonObject, "v", v);
        jsonObject = add(jsonObject, "tm", tm);
        jsonObject = add(jsonObject, "model", model);
        jsonObject = add(jsonObject, "rn", rn);

        if (mJsonPara != null) {
            Iterator it = mJsonPara.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // optString turns a non-string extra value into its string form before it is
                // written.
                String value = mJsonPara.optString(key, "");
                jsonObject = add(jsonObject, key, value);
            }
        }
        return jsonObject;
    }

    /**
     * A null argument is ignored and keeps any pairs added earlier; a non-null one replaces the
     * whole map rather than merging into it.
     */
    public void setmJsonPara(JSONObject jsonPara) {
        if (jsonPara != null) {
            mJsonPara = jsonPara;
        }
    }
}
