package org.velreren.basecore.widget.commonwebview;

import android.view.View;

/**
 * The short form of the web page settings that the pay pages give: the address, and whether the
 * page's title bar shows.
 */
public class WebViewConfigBuilder {

    private String url;
    private boolean titleVisible = true;

    public WebViewConfigBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebViewConfigBuilder setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public WebViewConfiguration build() {
        WebViewConfiguration configuration = new WebViewConfiguration.Builder().setLoadUrl(url).build();
        configuration.titleBarVisibility = titleVisible ? View.VISIBLE : View.GONE;
        return configuration;
    }
}
