/*
 * Provides static enter and leave trace hooks for named screens and for web views with a URL. Each
 * of the four methods returns at once and does nothing.
 */
package com.velreren.video;

import android.webkit.WebView;

public class QYApmAdapter {
    public static void traceEnter(String activity) {
        return;
    }

    public static void traceLeave(String activity) {
        return;
    }

    public static void traceEnter(WebView webView, String url) {
        return;
    }

    public static void traceLeave(WebView webView, String url) {
        return;
    }
}
