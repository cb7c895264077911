/*
 * Read helpers for org.json objects that return a fallback rather than throwing. Every scalar
 * reader returns its default when the object is null, when the key is empty by
 * CommonUtils.isEmptyString, or when the lookup throws. The one-argument overloads supply false,
 * 0, 0L or an empty string. The array and object readers return null for a missing value, a wrong
 * type or a null container. parseArrayToListString builds on readArr to copy a string array into a
 * list.
 */
package com.iqiyi.finance.fingerprintpay.net;

import forpay.ui.CommonUtils;
import logging4.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBaseModel implements Serializable {
    /**
     * Returns null when the key is missing or isn't an array, but an empty list for an empty
     * array, so callers can tell the two cases apart.
     */
    public List<String> parseArrayToListString(JSONObject obj, String key) {
        List<String> result = new ArrayList<>();
        JSONArray arr = readArr(obj, key);
        if (arr == null) {
            return null;
        }

        for (int i = 0; i < arr.length(); i++) {
            try {
                result.add(arr.getString(i));
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return result;
    }

    protected boolean readBoolean(JSONObject obj, String k) {
        return readBoolean(obj, k, false);
    }

    protected int readInt(JSONObject obj, String k) {
        return readInt(obj, k, 0);
    }

    protected long readLong(JSONObject obj, String k) {
        return readLong(obj, k, 0L);
    }

    protected String readString(JSONObject obj, String k) {
        return readString(obj, k, "");
    }

    protected int readIntAdjust(JSONObject obj, String k, int defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                // optInt coerces numeric strings, so "12" gives 12; a value that can't be
                // converted yields defaultValue.
                int result = obj.optInt(k, defaultValue);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    protected int readIntForceDefaultValue(JSONObject obj, String k, int defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                int result = obj.optInt(k, defaultValue);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    protected boolean readBoolean(JSONObject obj, String k, boolean defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                // optBoolean also accepts the strings "true" and "false" regardless of case;
                // anything else gives defaultValue.
                boolean result = obj.optBoolean(k, defaultValue);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    protected int readInt(JSONObject obj, String k, int defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                int result = obj.optInt(k, defaultValue);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    protected JSONArray readArr(JSONObject obj, String k) {
        try {
            // There is no null check here: a null obj throws inside the try and ends as null.
            return obj.optJSONArray(k);
        } catch (Exception e) {
            return null;
        }
    }

    protected long readLong(JSONObject obj, String k, long defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                // optLong coerces numeric strings the same way, and a missing key gives
                // defaultValue.
                long result = obj.optLong(k, defaultValue);
                return result;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * An index out of range or an element that isn't an object gives null, and a null array is
     * caught the same way.
     */
    protected JSONObject readObj(JSONArray obj, int index) {
        try {
            JSONObject result = obj.optJSONObject(index);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    protected JSONObject readObj(JSONObject obj, String k) {
        try {
            JSONObject result = obj.optJSONObject(k);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    protected String readString(JSONObject obj, String k, String defaultValue) {
        if (obj == null || CommonUtils.isEmptyString(k)) {
            return defaultValue;
        } else {
            try {
                // The raw value is passed through CommonUtils.nullToEmpty before it is returned. The
                // default value is returned as it is only when an exception is thrown.
                String orignal = obj.optString(k, defaultValue);
                return CommonUtils.nullToEmpty(orignal);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }
}
