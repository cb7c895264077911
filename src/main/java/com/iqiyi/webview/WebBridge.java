/*
 * Interface for a bridge between a host Activity and a WebView. It exposes the activity, context,
 * config, start and current URLs and the WebView, evaluates JS strings, routes plugin calls by id
 * and method name, and receives Activity lifecycle, result, permission, intent and configuration
 * callbacks.
 */
package com.iqiyi.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.WebView;

public interface WebBridge {
    void callPluginMethod(String pluginId, String methodName, PluginCall pluginCall);

    void eval(String js);

    Activity getActivity();

    WebViewConfig getConfig();

    Context getContext();

    Uri getStartUrl();

    String getUrl();

    WebView getWebView();

    boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Configuration configuration);

    void onDestroy();

    void onDetachedFromWindow();

    void onNewIntent(Intent intent);

    void onPause();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
