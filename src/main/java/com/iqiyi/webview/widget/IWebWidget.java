/*
 * Widget contract: init receives the WebBridge and returns a View.
 */
package com.iqiyi.webview.widget;

import android.view.View;

import com.iqiyi.webview.WebBridge;

public interface IWebWidget {

    View init(WebBridge webBridge);
}
