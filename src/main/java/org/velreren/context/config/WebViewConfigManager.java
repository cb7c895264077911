package org.velreren.context.config;

/**
 * Holds the web view switches from the app's cloud config. This tree fetches no such config, so
 * there is none: callers then decide by the page's address alone.
 */
public class WebViewConfigManager {

    private static final WebViewConfigManager INSTANCE = new WebViewConfigManager();

    private WebViewConfig config;

    public static WebViewConfigManager getInstance() {
        return INSTANCE;
    }

    public WebViewConfig getConfig() {
        return config;
    }
}
