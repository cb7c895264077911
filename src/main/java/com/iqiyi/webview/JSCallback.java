/*
 * Single-method callback that takes a JSObject and a boolean flag and returns a boolean.
 */
package com.iqiyi.webview;

public interface JSCallback {
    boolean handle(JSObject jSObject, boolean z);
}
