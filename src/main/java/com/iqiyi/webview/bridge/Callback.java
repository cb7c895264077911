package com.iqiyi.webview.bridge;

/**
 * A JS-side function the bridge can call back once with a result (a JSON value or an object).
 */
public interface Callback {
    void invoke(Object value);
}
