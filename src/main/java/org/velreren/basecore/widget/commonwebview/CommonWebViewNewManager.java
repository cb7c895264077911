/*
 * Process-wide singleton that holds one JS bridge and one web view client, both set once by init,
 * and points them at whichever Context and web view were bound last. unbindWebView clears them
 * only when given that same Context, so an unbind from an earlier screen does not detach a newer
 * one. getBaseWebViewClient falls back to the baseline service's default client when none was set.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;

import com.iqiyi.webview.baseline.BaseLineService;

/**
 * CommonWebView 管理类
 * 主要的两个工作：
 * 1.保存，用于配置WebView环境的AbsCommonJsBridge和CustomWebViewClient
 * 2.去掉WebView对Context的强引用(泄漏)
 */
public class CommonWebViewNewManager {
    private static CommonWebViewNewManager sInstance;
    private CustomWebViewClient.IBaseWebViewClient baseWebViewClient;
    private AbsCommonJsBridge commonJsBridge;
    private Context context;
    private boolean initialized = false;

    public static synchronized CommonWebViewNewManager getInstance() {
        if (sInstance == null) {
            sInstance = new CommonWebViewNewManager();
        }
        return sInstance;
    }

    public void init(AbsCommonJsBridge jsBridge, CustomWebViewClient.IBaseWebViewClient webViewClient) {
        // Later init calls are ignored, so the first bridge and client stay for the life of the
        // process.
        if (!initialized) {
            commonJsBridge = jsBridge;
            baseWebViewClient = webViewClient;
            initialized = true;
        }
    }

    public void bindWebView(Context c, CommonWebViewNew webView) {
        if (commonJsBridge != null) {
            commonJsBridge.setContext(c);
            commonJsBridge.setCommonWebViewNew(webView);
        }
        if (baseWebViewClient != null) {
            baseWebViewClient.setContext(c);
            baseWebViewClient.setCommonWebViewNew(webView);
        }
        context = c;
    }

    public void unbindWebView(Context c) {
        // This is a reference comparison: the Context must be the same object passed to the last
        // bindWebView.
        if (context == c) {
            context = null;
            if (commonJsBridge != null) {
                commonJsBridge.setContext(null);
                commonJsBridge.setCommonWebViewNew(null);
            }
            if (baseWebViewClient != null) {
                baseWebViewClient.setContext(null);
                baseWebViewClient.setCommonWebViewNew(null);
            }
        }
    }

    public AbsCommonJsBridge getCommonJsBridge() {
        return commonJsBridge;
    }

    public CustomWebViewClient.IBaseWebViewClient getBaseWebViewClient() {
        if (baseWebViewClient != null) {
            return baseWebViewClient;
        }
        return BaseLineService.getBridge().getDefaultWebViewClient();
    }

    public boolean haveInit() {
        return initialized;
    }

}
