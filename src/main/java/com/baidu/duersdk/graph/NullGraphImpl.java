/*
 * Provides a do-nothing GraphInterface: it reports itself unavailable, and every callback-taking
 * method returns without invoking its callback, so callers waiting on a result get none.
 */
package com.baidu.duersdk.graph;

import android.content.Context;
import android.webkit.WebView;

public class NullGraphImpl implements GraphInterface {
    public NullGraphImpl(Context context) {
    }

    @Override
    public boolean isAvailable() {
        // Callers can check this false result to skip graph features entirely.
        return false;
    }

    @Override
    public void configWebView(Context context, WebView webView, GraphAssCallback graphAssCallback) {

    }

    @Override
    public void invokeGraphSdk(Context context, String contextInfo, GraphCallback callback) {
    }

    @Override
    public void invokeGraphSdk(Context context, String imgPath, GraphPicCallback callback) {
    }

    @Override
    public void invokeGraphSdk(String text, ImageResultListener listener) {
    }

    @Override
    public void cancelGraphRecognize() { }

    @Override
    public void destory() {
    }
}
