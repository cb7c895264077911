package org.velreren.basecore.widget.commonwebview;

import android.view.View;

/**
 * The short form of the web page settings that the pay pages give: the address, and whether the
 * page's title bar shows.
 */
public class WebViewConfigBuilder {

    private String url;
    private boolean titleVisible = true;
    private String title;

    public WebViewConfigBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /** The page's title (the pay pages' agreement and promotion pages). */
    public WebViewConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewConfigBuilder setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public WebViewConfiguration build() {
        WebViewConfiguration configuration = new WebViewConfiguration.Builder().setLoadUrl(url).build();
        configuration.titleBarVisibility = titleVisible ? View.VISIBLE : View.GONE;
        if (title != null) {
            configuration.title = title;
        }
        return configuration;
    }
}
