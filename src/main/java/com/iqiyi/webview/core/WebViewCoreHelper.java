/*
 * A lazily created process-wide singleton whose obtain method builds a new WebViewCore on each
 * call, returning null instead of throwing.
 */
package com.iqiyi.webview.core;

import android.content.Context;

import logging.Logger2;

/**
 * 负责WebViewCore创建
 *
 */
public class WebViewCoreHelper {

    private static volatile WebViewCoreHelper instance = null;

    private WebViewCoreHelper() {
    }

    public static WebViewCoreHelper getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (WebViewCoreHelper.class) {
                if (instance == null) {
                    instance = new WebViewCoreHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 销毁单例
     */
    public void destroy() {
        // Only clears the static reference; the next getInstance builds a new helper.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 创建WebViewCore实例
     *
     * @param context 应用上下文
     * @return WebViewCore实例，创建失败时返回null
     */
    public WebViewCore obtain(Context context) {
        if (context == null) {
            return null;
        }

        // Any Throwable during construction, errors included, is logged and turned into a null
        // result.
        try {
            WebViewCore webViewCore = new WebViewCore(context);
            return webViewCore;
        } catch (Throwable e) {
            Logger2.error("WebViewCoreHelper", "obtain(): fail to create WebViewCore");
            return null;
        }
    }
}
