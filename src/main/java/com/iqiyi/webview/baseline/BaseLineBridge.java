package com.iqiyi.webview.baseline;

import org.velreren.basecore.widget.commonwebview.CustomWebViewClient;

/**
 * What the host app hands the web container through BaseLineService: the WebViewClient that
 * common web views use by default.
 */
public interface BaseLineBridge {

    CustomWebViewClient.IBaseWebViewClient getDefaultWebViewClient();
}
