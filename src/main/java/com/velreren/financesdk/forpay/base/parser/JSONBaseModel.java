/*
 * Base for models that read values out of org.json objects without throwing. The typed readers
 * (boolean, int, long, string) return a default when the source is null or the key is empty,
 * missing or of an unusable type, while readArr and readObj return null instead. Each reader logs
 * any caught exception through Logger2. The two-argument readers delegate to the three-argument
 * ones with defaults of false, 0, 0L and the empty string, and parseArrayToListString builds on
 * readArr.
 */
package com.velreren.financesdk.forpay.base.parser;

import forpay.ui.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging4.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class JSON的基础解析类
 */
public abstract class JSONBaseModel implements Serializable{

    /**
     * 将JSONArray类型转为直接String类型，进行解析。
     */
    public List<String> parseArrayToListString(JSONObject jobjData, String name) {
        List<String> list = new ArrayList<String>();
        // Returns null rather than an empty list when the key is missing or not an array; an
        // element that getString rejects is logged and skipped, so the list can be shorter than
        // the array.
        JSONArray jsonArray = readArr(jobjData, name);
        if (null == jsonArray) {
            return null;
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }
        return list;
    }

    /**
     * 获取某一键值的JSONArray
     */
    protected JSONArray readArr(JSONObject jobjSrc, String name) {
        try {
            // optJSONArray yields null for a missing or non-array value, and the catch turns a
            // null jobjSrc (NullPointerException) into null as well.
            return jobjSrc.optJSONArray(name);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    protected boolean readBoolean(JSONObject jobjSrc, String name) {
        return readBoolean(jobjSrc, name, false);
    }

    protected int readInt(JSONObject jobjSrc, String name) {
        return readInt(jobjSrc, name, 0);
    }

    /**
     * Same steps as the three-argument readInt: def comes back on a null object or empty name, and
     * from optInt when the value is absent or not numeric.
     */
    protected int readIntAdjust(JSONObject jobjSrc, String name, int def) {
        int sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            sdef = jobjSrc.optInt(name, def);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }

    protected int readIntForceDefaultValue(JSONObject jobjSrc, String name, int def) {
        int sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            sdef = jobjSrc.optInt(name, def);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }

    protected long readLong(JSONObject jobjSrc, String name) {
        return readLong(jobjSrc, name, 0L);
    }

    protected JSONObject readObj(JSONObject jobjSrc, String name) {
        try {
            return jobjSrc.optJSONObject(name);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
    protected JSONObject readObj(JSONArray jobjSrc ,int index) {
        try {
            // optJSONObject returns null for an index outside the array or an element that is not
            // an object; a null array is caught and also yields null.
            return jobjSrc.optJSONObject(index);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
    protected String readString(JSONObject jobjSrc, String name) {
        return readString(jobjSrc, name, "");
    }

    protected boolean readBoolean(JSONObject jobjSrc, String name, boolean def) {
        boolean sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            sdef = jobjSrc.optBoolean(name, def);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }

    protected int readInt(JSONObject jobjSrc, String name, int def) {
        int sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            // optInt coerces numeric strings, so {"n":"7"} gives 7 while {"n":"abc"} gives def.
            sdef = jobjSrc.optInt(name, def);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }

    protected long readLong(JSONObject jobjSrc, String name, long def) {
        long sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            sdef = jobjSrc.optLong(name, def);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }

    protected String readString(JSONObject jobjSrc, String name, String def) {
        String sdef = def;
        if (jobjSrc == null || CommonUtils.isEmptyString(name)) {
            return sdef;
        }
        try {
            // optString falls back to def for a missing key, and the result then goes through
            // nullToEmpty; the early return above skips that step, so a null def can come back
            // unchanged there.
            sdef =  CommonUtils.nullToEmpty(jobjSrc.optString(name, def));
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sdef;
    }


}
