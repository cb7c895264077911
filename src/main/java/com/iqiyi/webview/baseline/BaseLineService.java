/*
 * Holds one process-wide bridge set by init; getBridge returns null until init runs, and a later
 * init replaces the earlier bridge.
 */
package com.iqiyi.webview.baseline;

/**
 * 为webView to native 相关功能提供的服务
 */

public class BaseLineService {
    private static BaseLineBridge bridge;

    public static void init(BaseLineBridge bridge) {
        BaseLineService.bridge = bridge;

    }

    public static BaseLineBridge getBridge() {
        return bridge;
    }
}
