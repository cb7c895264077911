/*
 * Single-method interface through which an implementer receives a WebBridge instance.
 */
package com.iqiyi.webview;

public interface BridgeAware {
    void setBridge(WebBridge webBridge);
}
