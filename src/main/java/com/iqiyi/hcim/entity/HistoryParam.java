/*
 * Describes a history request for one user chat or one group chat, with a start value and a count,
 * and maps it to and from JSON. On output uid and gid are exclusive: toString writes uid when it
 * is nonzero, otherwise gid.
 */
package com.iqiyi.hcim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParam {
    private long gid;
    private long num;
    private long start;
    private long uid;

    /**
     * Order matters here: setUid resets gid to 0, so uid is read before gid. A source with both
     * uid 5 and gid 9 keeps both values, while toString writes only uid.
     */
    public static HistoryParam fill(JSONObject source) {
        HistoryParam param = new HistoryParam();
        if (!source.isNull("uid")) {
            param.setUid(source.optLong("uid"));
        }
        if (!source.isNull("gid")) {
            param.setGid(source.optLong("gid"));
        }
        if (!source.isNull("start")) {
            param.setStart(source.optLong("start"));
        }
        if (!source.isNull("num")) {
            param.setNum(source.optLong("num"));
        }
        return param;
    }

    /**
     * Returns null rather than an empty list for a null or empty array; otherwise it holds one
     * entry per element, in order.
     */
    public static List<HistoryParam> fillList(JSONArray source) {
        if (source == null || source.length() == 0) {
            return null;
        }
        List<HistoryParam> list = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            list.add(fill(source.optJSONObject(i)));
        }
        return list;
    }

    public long getGid() {
        return this.gid;
    }

    public long getNum() {
        return this.num;
    }

    public long getStart() {
        return this.start;
    }

    public long getUid() {
        return this.uid;
    }

    public HistoryParam setGid(long gid) {
        this.gid = gid;
        return this;
    }

    public HistoryParam setNum(long num) {
        this.num = num;
        return this;
    }

    public HistoryParam setStart(long start) {
        this.start = start;
        return this;
    }

    /**
     * Clears gid so that the request targets the user; setGid, by contrast, leaves uid alone.
     */
    public HistoryParam setUid(long uid) {
        this.uid = uid;
        this.gid = 0;
        return this;
    }

    /**
     * Builds the request JSON. For example, uid 0, gid 9, start 0 and num 20 give an object with
     * gid 9, start 0 and num 20, and no uid key.
     */
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            if (this.uid == 0) {
                object.put("gid", this.gid);
            } else {
                object.put("uid", this.uid);
            }
            object.put("start", this.start);
            object.put("num", this.num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
