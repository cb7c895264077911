package org.velreren.context.config;

/**
 * The web view switches that the app's cloud config hands out: whether every ad landing page opens
 * in the app's inner web page (ADActivity) rather than the independent one.
 */
public class WebViewConfig {

    private boolean useInnerWebView;

    public boolean useInnerWebView() {
        return useInnerWebView;
    }
}
