/*
 * Builds on the pull-to-refresh WebView by applying a fixed set of WebSettings in the constructor.
 * It adds two ways to change the page URL through JavaScript, each escaping its argument first.
 * The remaining members are flags and an origin host stored for callers; nothing in this class
 * reads them.
 */
package com.iqiyi.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import logging.Logger2;

import passport.util.ExceptionLogger;

/**
 * 负责WebView基础设置
 *
 */
public class WebViewCore extends ScrollWebView {

    private String originHost = "";

    //独立模版
    private boolean preloadTemplate = false;
    //是否需要清除历史
    private boolean needClearHistory = false;
    //预加载模版已加载
    private boolean preloadTemplateLoaded = false;
    //是否已替换URL
    private boolean replacedUrl = false;

    public WebViewCore(Context context) {
        this(context, null);
    }

    public WebViewCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so settings are applied once per instance; a
     * configuration failure is logged and the view is still constructed.
     */
    public WebViewCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            configureWebSettings();
        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
        }
    }

    /**
     * 配置WebView设置
     *
     * @throws Exception if configuration fails
     */
    private void configureWebSettings() throws Exception {
        Logger2.info("WebViewCore", "init(): WebViewCore init WebSettings");

        WebSettings settings = getSettings();
        // JavaScript is enabled inside its own try, so a failure here does not skip the remaining
        // settings.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
        }
        settings.setBuiltInZoomControls(true);
        // Zoom support is off, so pinch zoom stays disabled even though the built-in controls flag
        // is set.
        settings.setSupportZoom(false);
        // 100 keeps page text at its own size regardless of the system font scale.
        settings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSavePassword(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Text autosizing is tried first; if it throws, the NORMAL layout is used instead.
        try {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * 转义字符串，使其可安全放入 JavaScript 单引号字符串中
     */
    private static String escapeJsString(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again; for example, a'b becomes a\'b. U+2028 and U+2029 are escaped because
        // older JavaScript engines treat them as line ends inside a string literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 使用 history.replaceState 替换当前 URL 而不刷新页面
     *
     * @param url 目标 URL
     */
    public void replaceStateWithUrl(String url) {
        // No result callback is passed, so the script's outcome is not observed; replaceState
        // changes the address without loading, unlike location.replace in replaceWithUrl.
        evaluateJavascript(String.format("history.replaceState(null,'','%s');", escapeJsString(url)), null);
    }

    /**
     * 使用 location.replace 替换当前页面
     *
     * @param url 目标 URL
     */
    public void replaceWithUrl(String url) {
        evaluateJavascript(String.format("location.replace('%s');", escapeJsString(url)), null);
    }

    /**
     * 设置原始域名
     *
     * @param originHost 原始Host
     */
    public void setOriginHost(String originHost) {
        this.originHost = originHost;
    }

    public String getOriginHost() {
        return originHost;
    }

    /**
     * 设置是否需要清除历史
     *
     * @param needClearHistory 是否需要清除
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    /**
     * 设置是否使用预加载模版
     *
     * @param preloadTemplate 是否使用预加载模版
     */
    public void setPreloadTemplate(boolean preloadTemplate) {
        this.preloadTemplate = preloadTemplate;
    }

    public boolean isPreloadTemplate() {
        return preloadTemplate;
    }

    /**
     * 设置预加载模版是否已加载
     *
     * @param loaded 是否已加载
     */
    public void setPreloadTemplateLoaded(boolean loaded) {
        this.preloadTemplateLoaded = loaded;
    }

    public boolean isPreloadTemplateLoaded() {
        return preloadTemplateLoaded;
    }

    /**
     * 设置是否已替换URL
     *
     * @param replacedUrl 是否已替换
     */
    public void setReplacedUrl(boolean replacedUrl) {
        this.replacedUrl = replacedUrl;
    }

    public boolean isReplacedUrl() {
        return replacedUrl;
    }
}
