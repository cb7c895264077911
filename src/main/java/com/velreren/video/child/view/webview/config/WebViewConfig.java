package com.velreren.video.child.view.webview.config;

/**
 * How a web page is to be shown, read from the string extras that open it ("webview_type",
 * "webview_style", "webview_way", "cross", ...). Built once by {@link Builder} and then only read.
 */
public class WebViewConfig {

    /** "webview_type": "2" opens the page as a panel floating in from the right. */
    public enum WebViewType {
        Normal, RightFloat;

        static WebViewType from(String value) {
            return "2".equals(value) ? RightFloat : Normal;
        }
    }

    /**
     * "webview_style": "1" hides the native title bar, "3" shows the page over a translucent
     * background, "4" as a half-screen panel; anything else keeps the native title bar.
     */
    public enum WebViewUIStyle {
        Normal, HideNativeTitle, UseTranslucentBg, HalfScreen;

        static WebViewUIStyle from(String value) {
            if ("1".equals(value)) {
                return HideNativeTitle;
            } else if ("3".equals(value)) {
                return UseTranslucentBg;
            } else if ("4".equals(value)) {
                return HalfScreen;
            }
            return Normal;
        }
    }

    /** "webview_way": "2" loads the page in the base-line web container, else in the app's own. */
    public enum WebViewContainer {
        QiBubbleWeb, BaseLineWeb;

        static WebViewContainer from(String value) {
            return "2".equals(value) ? BaseLineWeb : QiBubbleWeb;
        }
    }

    private WebViewType webview_type = WebViewType.Normal;
    private WebViewUIStyle webview_style = WebViewUIStyle.Normal;
    private WebViewContainer webview_way = WebViewContainer.QiBubbleWeb;
    private String web_url;
    private boolean landScape;
    private boolean change_ua;
    private boolean useNewSettingStyle;
    private boolean backToFinished;
    private String backToFinishTips;
    private boolean goBackDirectly;
    private String title;
    private boolean hideNaviBar;
    private boolean needAppendParams = true;

    private WebViewConfig() {
    }

    public WebViewType getWebview_type() {
        return webview_type;
    }

    public WebViewUIStyle getWebview_style() {
        return webview_style;
    }

    public WebViewContainer getWebview_way() {
        return webview_way;
    }

    public String getWeb_url() {
        return web_url;
    }

    /** "cross" = "1": the page is shown in landscape. */
    public boolean isLandScape() {
        return landScape;
    }

    public boolean inLandScapeMode() {
        return landScape;
    }

    /** The page gets the user agent of the VIP welfare pages ("change_ua" = "1"). */
    public boolean isChange_ua() {
        return change_ua;
    }

    public boolean isUseNewSettingStyle() {
        return useNewSettingStyle;
    }

    public boolean isBackToFinished() {
        return backToFinished;
    }

    public String getBackToFinishTips() {
        return backToFinishTips;
    }

    public boolean isGoBackDirectly() {
        return goBackDirectly;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideNaviBar() {
        return hideNaviBar;
    }

    public boolean isNeedAppendParams() {
        return needAppendParams;
    }

    /** The translucent and the half-screen styles show the page over what lies beneath. */
    public boolean needTranslucentBackground() {
        return webview_style == WebViewUIStyle.UseTranslucentBg || webview_style == WebViewUIStyle.HalfScreen;
    }

    /** A flag extra is on when it reads "1" or "true". */
    private static boolean isOn(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static class Builder {

        private final WebViewConfig config = new WebViewConfig();

        public Builder setWebview_type(String value) {
            config.webview_type = WebViewType.from(value);
            return this;
        }

        public Builder setWebview_style(String value) {
            config.webview_style = WebViewUIStyle.from(value);
            return this;
        }

        public Builder setWebview_way(String value) {
            config.webview_way = WebViewContainer.from(value);
            return this;
        }

        public Builder setWeb_url(String url) {
            config.web_url = url == null ? "" : url;
            return this;
        }

        public Builder setCross(String value) {
            config.landScape = isOn(value);
            return this;
        }

        public Builder setChange_ua(String value) {
            config.change_ua = isOn(value);
            return this;
        }

        public Builder setLocal_useNewSettingTitleStyle(String value) {
            config.useNewSettingStyle = isOn(value);
            return this;
        }

        public Builder setBackToFinished(boolean backToFinished) {
            config.backToFinished = backToFinished;
            return this;
        }

        public Builder setBackToFinishTips(String tips) {
            config.backToFinishTips = tips;
            return this;
        }

        public Builder setIsGoBackDirectly(String value) {
            config.goBackDirectly = isOn(value);
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setLocal_hideNaviBar(String value) {
            config.hideNaviBar = isOn(value);
            return this;
        }

        public Builder setLocal_needAppendParams(boolean needAppendParams) {
            config.needAppendParams = needAppendParams;
            return this;
        }

        public WebViewConfig build() {
            return config;
        }
    }
}
