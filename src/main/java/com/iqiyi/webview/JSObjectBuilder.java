/*
 * Fluent wrapper that collects values into one JSObject and swallows any exception from put. Each
 * put method returns the same builder, and getJsObject returns the live object rather than a
 * snapshot.
 */
package com.iqiyi.webview;

public class JSObjectBuilder {
    private final JSObject jsObject;

    public JSObjectBuilder() {
        this(new JSObject());
    }

    public JSObjectBuilder putBuilder(String key, JSObjectBuilder value) {
        // Stores the other builder's JSObject itself, so later puts on that builder also show up
        // inside this one.
        return putValue(key, value.getJsObject());
    }

    JSObjectBuilder putValue(String key, Object value) {
        try {
            // Exceptions are caught and dropped, so a bad value is skipped and chaining continues.
            this.jsObject.put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public JSObject getJsObject() {
        return this.jsObject;
    }

    public JSObjectBuilder put(String key, Object value) {
        return putValue(key, value);
    }

    public JSObjectBuilder putBoolean(String key, boolean value) {
        return putValue(key, Boolean.valueOf(value));
    }

    @Override
    public String toString() {
        return this.jsObject.toString();
    }

    public JSObjectBuilder(JSObject jsObject) {
        this.jsObject = jsObject;
    }
}
