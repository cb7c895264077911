/*
 * Gives subclasses forgiving readers for fields of an org.json JSONObject or JSONArray, so a
 * missing or mistyped field yields a fallback instead of an exception. The two-argument readers
 * delegate to three-argument overloads with the fallbacks false, 0, 0L and an empty string. Each
 * of those overloads returns the fallback when obj is null or AppUtils.isNullOrEmpty(name) holds.
 * On any exception it logs through Logger2 and also returns the fallback.
 */
package com.iqiyi.basepay.parser;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;
import app.util8.AppUtils;

public abstract class JSONBaseModel implements Serializable {

    /**
     * A null obj throws NullPointerException inside the try, so it is logged and null is returned;
     * optJSONArray also gives null when the key is absent or holds a non-array value.
     */
    protected JSONArray readArr(JSONObject obj, String name) {
        try {
            return obj.optJSONArray(name);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    protected boolean readBoolean(JSONObject obj, String name) {
        final boolean defaultValue = false;
        return readBoolean(obj, name, defaultValue);
    }

    protected int readInt(JSONObject obj, String name) {
        final int defaultValue = 0;
        return readInt(obj, name, defaultValue);
    }

    protected long readLong(JSONObject obj, String name) {
        final long defaultValue = 0L;
        return readLong(obj, name, defaultValue);
    }

    protected JSONObject readObj(JSONObject obj, String name) {
        try {
            return obj.optJSONObject(name);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    protected String readString(JSONObject obj, String name) {
        final String defaultValue = "";
        return readString(obj, name, defaultValue);
    }

    protected boolean readBoolean(JSONObject obj, String name, boolean defaultValue) {
        if (obj != null && !AppUtils.isNullOrEmpty(name)) {
            try {
                return obj.optBoolean(name, defaultValue);
            } catch (Exception e) {
                Logger2.logException(e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * optInt coerces numbers and numeric strings, e.g. 12.7 or "12" both give 12, while a
     * non-numeric value or absent key gives defaultValue.
     */
    protected int readInt(JSONObject obj, String name, int defaultValue) {
        if (obj != null && !AppUtils.isNullOrEmpty(name)) {
            try {
                return obj.optInt(name, defaultValue);
            } catch (Exception e) {
                Logger2.logException(e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    protected long readLong(JSONObject obj, String name, long defaultValue) {
        if (obj != null && !AppUtils.isNullOrEmpty(name)) {
            try {
                return obj.optLong(name, defaultValue);
            } catch (Exception e) {
                Logger2.logException(e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    protected String readString(JSONObject obj, String name, String defaultValue) {
        if (obj != null && !AppUtils.isNullOrEmpty(name)) {
            try {
                // optString already falls back to defaultValue; only this path passes the result
                // through AppUtils.nullToEmpty, while the else branch and catch return
                // defaultValue exactly as the caller gave it.
                final String value = obj.optString(name, defaultValue);
                return AppUtils.nullToEmpty(value);
            } catch (Exception e) {
                Logger2.logException(e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * A null arr is caught and logged; an out-of-range index or a non-object element makes
     * optJSONObject return null.
     */
    protected JSONObject readObj(JSONArray arr, int index) {
        try {
            return arr.optJSONObject(index);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
