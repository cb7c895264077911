/*
 * Single-method interface exposing a String identifier through getId.
 */
package com.iqiyi.webview;

public interface Identifiable {
    String getId();
}
