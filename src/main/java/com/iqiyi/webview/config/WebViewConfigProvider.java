package com.iqiyi.webview.config;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

/**
 * The web panel settings that pages without settings of their own use (the independent ad page):
 * the web container's defaults.
 */
public class WebViewConfigProvider {

    private static final WebViewConfigProvider INSTANCE = new WebViewConfigProvider();

    public static WebViewConfigProvider getInstance() {
        return INSTANCE;
    }

    public CommonWebViewConfiguration getConfiguration() {
        return new CommonWebViewConfiguration.Builder().build();
    }
}
