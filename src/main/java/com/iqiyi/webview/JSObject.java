/*
 * JSONObject subclass with lenient accessors that return a caller-given default (or null) instead
 * of throwing. Its put overloads swallow JSONException and return this, so calls can be chained.
 * The nested-object getter and fromJSONObject build a JSObject by first listing every key of the
 * source and then using the copy constructor that copies the named keys.
 */
package com.iqiyi.webview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject(JSONObject jSONObject, String[] strArr) throws JSONException {
        super(jSONObject, strArr);
    }

    public JSObject(String str) throws JSONException {
        super(str);
    }

    public JSObject() {
    }

    /**
     * Returns defaultValue when the key is absent (get throws) or its value is not a JSON object;
     * for example, on {"a":{"b":1}}, "a" yields a new JSObject with b=1, while on {"a":5} it
     * yields defaultValue.
     */
    public JSObject getJSObject(String str, JSObject defaultValue) throws JSONException {
        try {
            Object obj = get(str);
            if (obj instanceof JSONObject) {
                // The copy constructor copies only the names it is given, so every key is
                // collected first.
                Iterator keys = ((JSONObject) obj).keys();
                List arrayList = new ArrayList();
                while (keys.hasNext()) {
                    arrayList.add((String) keys.next());
                }
                return new JSObject((JSONObject) obj, (String[]) arrayList.toArray(new String[arrayList.size()]));
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * Returns null for a missing or non-object value, and also if building the copy throws.
     */
    public JSObject getJSObject(String str) {
        try {
            return getJSObject(str, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public Integer getInteger(String str) {
        return getInteger(str, null);
    }

    /**
     * Any JSONException from getInt, such as a missing key or a value that cannot be read as an
     * int, yields defaultValue.
     */
    public Integer getInteger(String str, Integer defaultValue) {
        try {
            return Integer.valueOf(super.getInt(str));
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Returns null, not false, when the key is missing or its value is not a boolean.
     */
    public Boolean getBool(String str) {
        return getBoolean(str, null);
    }

    @Override // org.json.JSONObject
    public String getString(String str) {
        return getString(str, null);
    }

    public String getString(String str, String defaultValue) {
        try {
            String string = super.getString(str);
            // A key holding JSON null yields defaultValue rather than a string.
            if (!super.isNull(str)) {
                return string;
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    public Boolean getBoolean(String str, Boolean defaultValue) {
        try {
            return Boolean.valueOf(super.getBoolean(str));
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override // org.json.JSONObject
    public JSObject put(String name, Object value) {
        // Failures, such as a non-finite Double, leave the object unchanged and are silently
        // ignored.
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            return this;
        }
    }

    public JSObject putSafe(String name, Object value) throws JSONException {
        // The only put that propagates JSONException; the cast holds because the base put returns
        // this object.
        return (JSObject) super.put(name, value);
    }

    /**
     * As a more specific overload, this one is chosen over put(String, Object) for String values.
     */
    public JSObject put(String name, String value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
        }
        return this;
    }

    @Override // org.json.JSONObject
    public JSObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
        }
        return this;
    }

    @Override // org.json.JSONObject
    public JSObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
        }
        return this;
    }

    @Override // org.json.JSONObject
    public JSObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
        }
        return this;
    }

    @Override // org.json.JSONObject
    public JSObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public static JSObject fromJSONObject(JSONObject jSONObject) {
        // jSONObject must be non-null, because keys() is called on it directly. On a JSONException
        // an empty JSObject is returned instead.
        Iterator keys = jSONObject.keys();
        List arrayList = new ArrayList();
        while (keys.hasNext()) {
            arrayList.add((String) keys.next());
        }
        try {
            return new JSObject(jSONObject, (String[]) arrayList.toArray(new String[arrayList.size()]));
        } catch (JSONException e) {
            return new JSObject();
        }
    }
}
