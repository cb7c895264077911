package com.baidu.duersdk.graph;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the DuerOS SDK (not in this build): its graph (image/text recognition) module interface, as the app's
 * null module implements it.
 */
public interface GraphInterface {

    boolean isAvailable();

    void configWebView(Context context, WebView webView, GraphAssCallback graphAssCallback);

    void invokeGraphSdk(Context context, String contextInfo, GraphCallback callback);

    void invokeGraphSdk(Context context, String imgPath, GraphPicCallback callback);

    void invokeGraphSdk(String text, ImageResultListener listener);

    void cancelGraphRecognize();

    void destory();
}
