/*
 * Callback that receives the WebBridge through its single handle method.
 */
package com.iqiyi.webview.widget;

import com.iqiyi.webview.WebBridge;

public interface IErrorCallback {

    void handle(WebBridge webBridge);
}
