/*
 * Hosts a web page in an Android activity with a configurable title bar, status bar styling and an
 * optional plugin object that receives layout, page and lifecycle events. onCreate resolves the
 * configuration, builds the header and content layouts in initLayout, creates or reuses a
 * QYWebviewCorePanel, and then prepares and loads the URL in init. The panel reports back through
 * the Callback methods, which update the close and back buttons and forward events to the plugin
 * and to any custom navigation view. Page scripts can restyle the header through applyStyleFromJs
 * and read the current style back through collectStyleObject, which relies on color tags set on
 * the icons. A static weak reference tracks the resumed instance, and back presses pass through an
 * optional listener before the page history and the configured exit paths.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.QYPageLifecycle;
import com.iqiyi.webcontainer.dependent.QYWebDependentDelegate;
import com.iqiyi.webcontainer.dependent.impl.CommonUIDelegateImpl;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.baseline.activity.BaseLineWebActivity;
import com.iqiyi.webview.container.DoNotUseOldContainerCompat;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.utils.ColorParseResult;
import com.iqiyi.webview.webcore.utils.WebColorUtil;

import com.velreren.video.child.utils.StringUtils;

import app.share.BoolPredicate;
import app.quanoren.DebugSettings;
import passport.util.ExceptionLogger;
import app.util.JsonUtils;
import app.calendar.JsItem;
import app.webview2.ExternalUrlSecurity;
import com.velreren.video.child.R;
import app.brivolio.BrivoLioUtils;
import app.webbridge2.WebBridgeCallbackImp;
import app.webview.ondemand.OnDemandInitializerHolder;
import app.webcore.WebCoreHolder;
import cupid.platform.IntentExtras;
import media.util.ColorUtils2;
import jsbridge.JsBridgeState;
import webview.util.ButtonClickNotifier;
import webview.util.ButtonClickObserver;
import webview.util.CallbackDispatcher;
import webview.util.PassportUtils;
import webview.util.UrlSchemeUtils;
import app.theme6.DarkModeUtil;
import web.switches.AppConfig;
import logging.Logger2;
import logging.LogHolder;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class QYWebContainer extends BaseLineWebActivity implements QYWebviewCorePanel.Callback {
    public static final int defaultIntValue = 0;
    /**
     * Holds the instance that most recently resumed. onResume sets it, onPause always clears it,
     * and onStop clears it only if it still points here, so getCurrentContainer returns null
     * between a pause and the next resume.
     */
    private static WeakReference<QYWebContainer> currentInstance;
    /**
     * Gets first refusal on every back press in handleBackPress. Returning true means the press
     * was consumed, and handleBack is skipped.
     */
    private BoolPredicate backListener;
    /**
     * Set by setConf before onCreate or read from the intent in initialize. Most layout and URL
     * steps read it afterwards and expect it to be non-null.
     */
    private QYWebContainerConf conf = null;
    protected LinearLayout contentLayout2;

    /**
     * The view a plugin builds for title bar style 5, which can also be set from outside.
     * onTitleChange and onProgressChange forward to it when it implements ContainerListener.
     */
    private View customNavigationBar = null;
    private ContainerListener customNavBarView = null;
    public FrameLayout customViewContainer = null;
    public boolean fullscreenFlag = false;
    public FrameLayout headerFrame = null;
    /**
     * Copied from the configuration in initialize before initLayout runs, because
     * createNavigationBar passes it to the navigation bar.
     */
    private boolean lockTitle = false;
    public LinearLayout navBarContainer = null;
    /**
     * Created only for title bar styles 1 to 4. For any other style it stays null, and every
     * navigation step guarded by a null check is skipped.
     */
    private QYWebCustomNav navigation = null;
    /**
     * The URL actually loaded, derived from the configured URL by processUrl.
     */
    private String pageUrl;
    private QYPageLifecycle pageLifecycle;
    public boolean restrictedFlag = false;
    private String tempText = "";
    public UserTracker userTracker;

    /**
     * Optional plugin created by reflection in initLayout. It gets this activity as context and
     * container, and it is notified of layout, creation, page, progress, permission and result
     * events until onDestroy clears it.
     */
    public WebContainerPlugin wndDelegate = null;
    public LinearLayout webRootLayout = null;
    /**
     * Either a panel reused from WebCoreHolder or a new one. It is set in createWebPanel and
     * nulled in onDestroy only on pads.
     */
    private QYWebviewCorePanel webviewPanel = null;
    /**
     * Records whether the last back press came from the system back key (true) or from the finish
     * button (false). It is exposed through isCloseOnBack.
     */
    private boolean closeOnBack = false;

    private void applyNavBackground(QYWebCustomNav navbar, int color) {
        if (navbar != null) {
            navbar.setBackgroundColor(color);
        }
    }

    /**
     * Applies the configured title text, a bold typeface and the font size to the bar. The colors
     * are read from this.conf rather than conf2, and each color, including the icon tint of a
     * CommonWebViewConfiguration, is skipped when it equals 100. The icon tint goes to the
     * plugin's share and more icons, the close and finish buttons and the collect button. The
     * share icon also stores the color as its tag, so collectStyleObject can report it.
     */
    private void applyNavConfig(QYWebCustomNav navbar, QYWebContainerConf conf2) {
        if (conf2 != null && navbar != null) {
            navbar.setTitleText(conf2.mTitleText);
            // Typeface style 1 is Typeface.BOLD.
            navbar.setTitleTextTypeface(Typeface.defaultFromStyle(1));
            navbar.setTitleTextSize(1, conf2.mTitleTextFontSize);
            int statusBarStartColor = this.conf.mNavigationBarBackgroundColor;
            if (statusBarStartColor != 100) {
                applyNavBackground(getNavigation(), statusBarStartColor);
            }
            int navColor = this.conf.mTitleTextColor;
            if (navColor != 100) {
                applyNavTitleColor(getNavigation(), navColor);
            }
            QYWebContainerConf qYWebContainerConf = this.conf;
            if (qYWebContainerConf instanceof CommonWebViewConfiguration) {
                int iconColor = ((CommonWebViewConfiguration) qYWebContainerConf).mTitleBarIconColor;
                if (iconColor != 100) {
                    WebContainerPlugin webContainerPlugin = this.wndDelegate;
                    if (webContainerPlugin instanceof QYWebWndClassImpleAll) {
                        if (((QYWebWndClassImpleAll) webContainerPlugin).getShareIcon() != null) {
                            ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon().setTag(Integer.valueOf(iconColor));
                            ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon().setColorFilter(iconColor);
                        }
                        if (((QYWebWndClassImpleAll) this.wndDelegate).getMoreIcon() != null) {
                            ((QYWebWndClassImpleAll) this.wndDelegate).getMoreIcon().setColorFilter(iconColor);
                        }
                    }
                    navbar.setImageViewColorFilter(navbar.getCloseButton(), iconColor);
                    navbar.setImageViewColorFilter(navbar.getFinishButton(), iconColor);
                    navbar.applyQycCollectButtonThemeColor(iconColor);
                }
            }
        }
    }

    private void applyNavTitleColor(QYWebCustomNav navbar, int color) {
        if (navbar != null) {
            navbar.setTitleColor(color);
        }
    }

    /**
     * Decides the navigation bar's hide-title flag from the ad extras JSON. A
     * CommonWebViewConfiguration with a non-empty mAdExtrasInfo hides the title unless its
     * needTitle field is 1. For example, {"needTitle":0} or an object without needTitle returns
     * true. {"needTitle":1}, malformed JSON, or any other configuration returns false.
     */
    private boolean shouldHideNavTitle() {
        QYWebContainerConf conf2 = this.conf;
        if ((conf2 instanceof CommonWebViewConfiguration) && !TextUtils.isEmpty(((CommonWebViewConfiguration) conf2).mAdExtrasInfo)) {
            try {
                if (JsonUtils.getInt(new JSONObject(((CommonWebViewConfiguration) this.conf).mAdExtrasInfo), "needTitle", 0) == 1) {
                    return false;
                }
                return true;
            } catch (JSONException e) {
            }
        }
        return false;
    }

    private String stripDuplicateScheme(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (src.toLowerCase().startsWith("http://")) {
            // startsWith has just matched, so start is 0 and the substring is the prefix exactly
            // as typed.
            int start = src.toLowerCase().indexOf("http://");
            return src.replace(src.substring(start, start + 7), "http://");
        } else if (!src.toLowerCase().startsWith("https://")) {
            return src;
        } else {
            int start2 = src.toLowerCase().indexOf("https://");
            return src.replace(src.substring(start2, start2 + 8), "https://");
        }
    }

    private void updateBodyBackground(int bodyColor) {
        if (this.webviewPanel != null) {
            this.webviewPanel.updateBackgroundMainThread(bodyColor);
        }
    }

    /**
     * Passes the panel's bridge, created on first request, to the base activity. It is called from
     * onStart, so the bridge comes from whichever panel createWebPanel chose.
     */
    private void initBridge() {
        if (this.webviewPanel != null) {
            setBridge(this.webviewPanel.getOrCreateBridge());
        }
    }

    /**
     * Shows the bottom line only when showBottomLine is the string "1", and then applies
     * bottomLineColor if it parses. Any other value, including a missing key, hides the line.
     */
    private void applyBottomLine(JSObject styleObj) {
        boolean showBottomLine = "1".equals(styleObj.optString("showBottomLine"));
        ColorParseResult colorResult = WebColorUtil.parseColor(styleObj.optString("bottomLineColor"));
        if (showBottomLine) {
            getNavigation().showBottomLine(true);
            if (colorResult.isValid()) {
                getNavigation().setBottomLineColor(colorResult.getColor());
            }
            return;
        }
        getNavigation().showBottomLine(false);
    }

    private void updateHeadTextColor(int headTextColor) {
        if (this.webviewPanel != null) {
            this.webviewPanel.updateHeadTextColorMainThread(headTextColor);
        }
    }

    /**
     * Gives the panel full width and weight 1 so it fills the content layout's spare height. It
     * also registers this activity as the panel's callback, so page, title and progress events
     * arrive here.
     */
    private void addWebPanel(QYWebviewCorePanel webviewCorePanel) {
        webviewCorePanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        webviewCorePanel.mCallback = this;
        this.webRootLayout.addView(webviewCorePanel);
    }

    /**
     * Styles the header container from a script style object: a solid titleBackgroundColor first,
     * then a gradient that replaces it. A non-empty titleGradientColors array takes precedence
     * over the startColor and endColor pair, which applies only when both parse. The first valid
     * color found drives the status bar choice when statusbarFontBlack is -1, its default.
     */
    private void applyTitleStyle(JSObject styleObj) {
        Integer statusColor;
        String titleBackgroundColorStr = styleObj.optString("titleBackgroundColor");
        String titleGradientStartColorStr = styleObj.optString("startColor");
        String titleGradientEndColorStr = styleObj.optString("endColor");
        String titleGradientDirection = styleObj.optString("titleGradientDirection", "1");
        JSONArray gradientColorArr = styleObj.optJSONArray("titleGradientColors");
        int statusbarFontBlack = styleObj.optInt("statusbarFontBlack", -1);
        Integer statusColor2 = null;
        ColorParseResult bgColorResult = WebColorUtil.parseColor(titleBackgroundColorStr);
        if (bgColorResult.isValid() && this.navBarContainer != null) {
            statusColor = bgColorResult.getColor();
            this.navBarContainer.setBackgroundColor(bgColorResult.getColor());
        } else {
            statusColor = null;
        }
        int[] gradientColors = null;
        // Two-color path. For example, startColor "#000000" and endColor "#333333" give a two-stop
        // gradient, and statusColor becomes black if no solid background color was valid.
        if (gradientColorArr == null || gradientColorArr.length() <= 0) {
            ColorParseResult gradientColorResult = WebColorUtil.parseColor(titleGradientStartColorStr);
            ColorParseResult gradientColorResult2 = WebColorUtil.parseColor(titleGradientEndColorStr);
            if (gradientColorResult.isValid() && gradientColorResult2.isValid()) {
                if (statusColor == null) {
                    statusColor = gradientColorResult.getColor();
                }
                gradientColors = new int[]{gradientColorResult.getColor(), gradientColorResult2.getColor()};
            }
        } else {
            // Array entries that fail to parse keep the int array's default 0 in their slot, so
            // the gradient still has one stop per entry.
            gradientColors = new int[gradientColorArr.length()];
            for (int i = 0; i < gradientColorArr.length(); i++) {
                ColorParseResult gradientColorResult3 = WebColorUtil.parseColor(gradientColorArr.optString(i));
                if (gradientColorResult3.isValid()) {
                    if (statusColor == null) {
                        statusColor = gradientColorResult3.getColor();
                    }
                    gradientColors[i] = gradientColorResult3.getColor();
                }
            }
        }
        if (gradientColors != null && this.navBarContainer != null) {
            // The direction defaults to "1" when the key is absent and is turned into an
            // orientation by WebColorUtil.parseOrientation. setGradientType(0) selects a linear
            // gradient.
            GradientDrawable gradientDrawable = new GradientDrawable(WebColorUtil.parseOrientation(titleGradientDirection), gradientColors);
            gradientDrawable.setGradientType(0);
            this.navBarContainer.setBackground(gradientDrawable);
        }
        // With the default -1, the choice depends on statusColor. isLightColor returns true for
        // colors whose weighted luminance is at most half, so a black title background takes the
        // first branch, while a white one or no valid color at all takes the second. The explicit
        // value 1 forces one branch, and any other value forces the last.
        if (statusbarFontBlack == -1) {
            Integer num = statusColor;
            if (num != null && isLightColor(num.intValue())) {
                statusColor2 = statusColor;
            }
            if (statusColor2 != null) {
                applyImmersion(this, 16, false, 0.0f);
            } else {
                applyImmersion(this, 16, true, 0.2f);
            }
        } else if (statusbarFontBlack == 1) {
            applyImmersion(this, 16, true, 0.2f);
        } else {
            applyImmersion(this, 2, false, 0.0f);
        }
    }

    private void addCustomViewContainer() {
        this.customViewContainer = new FrameLayout(this);
        this.customViewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container stays hidden until a full-screen custom view is shown, and
        // handleBack checks this visibility to decide whether to close such a view.
        this.customViewContainer.setVisibility(View.GONE);
        // Added after the web panel, so it follows the panel in the same vertical content layout.
        this.webRootLayout.addView(this.customViewContainer);
    }

    /**
     * Tints the finish and close buttons and the plugin's right-side icons from a script style
     * object. Each button uses its own color key when valid and falls back to titleIconColor. The
     * right side uses rightBtnImageTintColor, else titleIconColor, and otherwise leaves its icons
     * untouched. Applied colors are stored as view tags for collectStyleObject, except on the more
     * icon and on the right menu's first child.
     */
    private void applyIconColors(JSObject styleObj) {
        Integer rightColor;
        String titleIconColorStr = styleObj.optString("titleIconColor");
        String backColorStr = styleObj.optString("backBtnImageTintColor");
        String closeColorStr = styleObj.optString("closeBtnImageTintColor");
        String shareColorStr = styleObj.optString("rightBtnImageTintColor");
        ColorParseResult titleIconColorResult = WebColorUtil.parseColor(titleIconColorStr);
        ColorParseResult backColorResult = WebColorUtil.parseColor(backColorStr);
        ColorParseResult closeColorResult = WebColorUtil.parseColor(closeColorStr);
        ColorParseResult shareColorResult = WebColorUtil.parseColor(shareColorStr);
        // Always overwritten before use, because each block runs only when at least one of its two
        // colors is valid.
        int i = -1;
        if (getNavigation().getFinishButton() != null && (backColorResult.isValid() || titleIconColorResult.isValid())) {
            if (backColorResult.isValid()) {
                i = backColorResult.getColor();
            } else if (titleIconColorResult.isValid()) {
                i = titleIconColorResult.getColor();
            }
            getNavigation().getFinishButton().setTag(Integer.valueOf(i));
            getNavigation().getFinishButton().setColorFilter(i);
        }
        if (getNavigation().getCloseButton() != null && (closeColorResult.isValid() || titleIconColorResult.isValid())) {
            if (closeColorResult.isValid()) {
                i = closeColorResult.getColor();
            } else if (titleIconColorResult.isValid()) {
                i = titleIconColorResult.getColor();
            }
            getNavigation().getCloseButton().setTag(Integer.valueOf(i));
            getNavigation().getCloseButton().setColorFilter(i);
        }
        if (shareColorResult.isValid() || titleIconColorResult.isValid()) {
            if (shareColorResult.isValid()) {
                rightColor = shareColorResult.getColor();
            } else {
                rightColor = Integer.valueOf(titleIconColorResult.getColor());
            }
        } else {
            rightColor = null;
        }
        if (this.wndDelegate != null && (this.wndDelegate instanceof QYWebWndClassImpleAll)) {
            if (!(((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon() == null || rightColor == null)) {
                ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon().setTag(rightColor);
                ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon().setColorFilter(rightColor.intValue());
            }
            if (!(((QYWebWndClassImpleAll) this.wndDelegate).getMoreIcon() == null || rightColor == null)) {
                ((QYWebWndClassImpleAll) this.wndDelegate).getMoreIcon().setColorFilter(rightColor.intValue());
            }
            if (((QYWebWndClassImpleAll) this.wndDelegate).getRightMenuLayout() != null) {
                // Only the first child of the right menu is tinted: a TextView gets a text color
                // and an ImageView gets a color filter.
                View view = ((QYWebWndClassImpleAll) this.wndDelegate).getRightMenuLayout().getChildAt(0);
                if (rightColor == null) {
                    return;
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(rightColor.intValue());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(rightColor.intValue());
                }
            }
        }
    }

    /**
     * Only a parsable titleTextColor changes the title; otherwise the current color stays.
     */
    private void applyTitleTextColor(JSObject styleObj) {
        ColorParseResult titleTextColorResult = WebColorUtil.parseColor(styleObj.optString("titleTextColor"));
        if (titleTextColorResult.isValid()) {
            applyNavTitleColor(getNavigation(), titleTextColorResult.getColor());
        }
    }

    /**
     * Reuses a panel held by WebCoreHolder when one exists. It detaches the panel from its
     * previous parent first, because Android throws when a view that already has a parent is added
     * elsewhere, and then re-hosts it on this activity. Otherwise a new panel is built with the
     * base class bridge builder and the configured URL, or "" when there is no configuration.
     */
    private QYWebviewCorePanel createWebPanel() {
        QYWebviewCorePanel wv = WebCoreHolder.getInstance().getPanel();
        if (wv != null) {
            if (wv.getParent() != null) {
                ((ViewGroup) wv.getParent()).removeView(wv);
            }
            this.webviewPanel = wv;
            wv.setHostActivity(this, null);
        } else {
            this.webviewPanel = new QYWebviewCorePanel(this, null, getBridgeBuilder(), this.conf != null ? this.conf.mUrl : "");
        }
        return this.webviewPanel;
    }

    /**
     * Builds the screen in order: resolves the plugin, fills the header, creates the panel and
     * adds it and the custom view container to the content layout. It then applies the header and
     * status bar colors and finally hands the configuration to the panel and the plugin. The
     * plugin must exist before setupTitleBar runs, because that method calls it for title bar
     * styles 3 to 5.
     */
    private void initLayout() {
        this.headerFrame = getRootLayout();
        this.webRootLayout = getContentLayout();
        this.navBarContainer = getHeaderLayout();
        // The registry lookup by mWndClassName wins. Only when the registry has no class is
        // mWndClassPackageClassName loaded by reflection. Failures are logged and leave the plugin
        // null, and each later use of the plugin in this class checks for that.
        Class<?> c = PluginRegistry.getInstance().getPlugin(this.conf.mWndClassName);
        Object wndObject = null;
        if (c != null) {
            try {
                wndObject = c.newInstance();
            } catch (IllegalAccessException e) {
                Logger2.error("QYWebDependent", e);
            } catch (InstantiationException e2) {
                Logger2.error("QYWebDependent", e2);
            }
        } else {
            try {
                if (this.conf != null && this.conf.mWndClassPackageClassName != null) {
                    wndObject = Class.forName(this.conf.mWndClassPackageClassName).newInstance();
                }
            } catch (IllegalAccessException e3) {
                Logger2.error("QYWebDependent", e3);
            } catch (InstantiationException e4) {
                Logger2.error("QYWebDependent", e4);
            } catch (ClassNotFoundException e5) {
                Logger2.error("QYWebDependent", e5);
            }
        }
        // Objects that are not WebContainerPlugin instances are dropped, leaving wndDelegate null.
        if (wndObject instanceof WebContainerPlugin) {
            this.wndDelegate = (WebContainerPlugin) wndObject;
            this.wndDelegate.context = this;
            this.wndDelegate.container = this;
        }
        // Any Throwable while building the title bar or the panel is logged and finishes the
        // activity. The early return skips the remaining layout steps.
        try {
            attachContentLayout();
            setupTitleBar();
            this.webviewPanel = createWebPanel();
            // A default CommonUIDelegateImpl is installed only when DelegateUtil has no UI
            // delegate. Its reload callback reloads whatever panel this activity holds when it
            // fires.
            if (DelegateUtil.getInstance().getUIDelegate() == null) {
                CommonUIDelegateImpl uiDelegate = new CommonUIDelegateImpl();
                try {
                    uiDelegate.setDefaultEmptyPage(this);
                    uiDelegate.setDefaultErrorPageOnclickCallback();
                    uiDelegate.setUIReloadCallback(new QYWebviewCorePanel.UIReloadCallback() {
                        @Override
                        public void reloadPage() {
                            if (QYWebContainer.this.webviewPanel != null) {
                                QYWebContainer.this.webviewPanel.reload();
                            }
                        }
                    });
                    this.webviewPanel.setUiDelegate(uiDelegate);
                } catch (Exception e6) {
                    Logger2.debug("QYWebDependent", "基线EmptyPage 设置错误 ");
                }
            }
        } catch (Throwable t) {
            ExceptionLogger.log(t);
            finish();
            return;
        }
        addWebPanel(this.webviewPanel);
        addCustomViewContainer();
        notifyLayoutReady(this.headerFrame, this.webRootLayout);
        if (this.navigation != null) {
            // A navBgColor= parameter in the configured URL overrides the header colors. The text
            // after the first marker, prefixed with "#", is parsed with a fallback color and
            // becomes the navigation bar color and the status bar start and end colors, while the
            // title and icon colors get a fixed value. For example, "...?navBgColor=1A2B3C" gives
            // the text "#1A2B3C". Any text after the color, such as another &-parameter, becomes
            // part of the parsed string.
            if (!(StringUtils.isEmpty(this.conf.mUrl) || !this.conf.mUrl.contains("navBgColor="))) {
                int navColor = ColorUtils2.parseColorOrDefault("#" + this.conf.mUrl.split("navBgColor=", -1)[1], Color.parseColor("#191C21"));
                int titleColor = Color.parseColor("#E6FFFFFF");
                this.conf.mNavigationBarBackgroundColor = navColor;
                this.conf.mTitleTextColor = titleColor;
                QYWebContainerConf qYWebContainerConf = this.conf;
                if (qYWebContainerConf instanceof CommonWebViewConfiguration) {
                    ((CommonWebViewConfiguration) qYWebContainerConf).mTitleBarIconColor = titleColor;
                    ((CommonWebViewConfiguration) this.conf).mStatusBarStartColor = navColor;
                    ((CommonWebViewConfiguration) this.conf).mStatusBarEndColor = navColor;
                }
            }
            applyNavConfig(this.navigation, this.conf);
        }
        QYWebContainerConf qYWebContainerConf2 = this.conf;
        if (qYWebContainerConf2 instanceof CommonWebViewConfiguration) {
            // The gradient path needs mStatusBarSameColor, a navigation bar, and non-zero start
            // and end colors. Otherwise the immersion call depends only on whether the system is
            // in dark mode.
            if (!(!((CommonWebViewConfiguration) qYWebContainerConf2).mStatusBarSameColor || getNavigation() == null || ((CommonWebViewConfiguration) this.conf).mStatusBarStartColor == 0 || ((CommonWebViewConfiguration) this.conf).mStatusBarEndColor == 0)) {
                applyStatusBarGradient();
            } else if (!DarkModeUtil.isDarkMode(this)) {
                applyImmersion(this, 16, true, 0.0f);
            } else {
                applyImmersion(this, 16, false, 0.0f);
            }
            if (((CommonWebViewConfiguration) this.conf).mBodyBackgroundColor != -100) {
                updateBodyBackground(((CommonWebViewConfiguration) this.conf).mBodyBackgroundColor);
            }
            if (((CommonWebViewConfiguration) this.conf).mOriginTextColor != -100) {
                updateHeadTextColor(((CommonWebViewConfiguration) this.conf).mOriginTextColor);
            }
        } else if (!DarkModeUtil.isDarkMode(this)) {
            applyImmersion(this, 16, true, 0.0f);
        } else {
            applyImmersion(this, 16, false, 0.0f);
        }
        // The panel receives the configuration, and the plugin's onCreate runs last, after the
        // layout and header styling are in place.
        if (this.webviewPanel != null) {
            this.webviewPanel.conf(this.conf);
            notifyBridgeBundle(this, this.conf, this.webviewPanel.mQYWebviewCoreBridgerBundle);
        }
    }

    /**
     * Returns the delegate's navigation background color, or 0 when there is no delegate.
     * createNavigationBar treats 0 as no color.
     */
    private int getDelegateNavColor(QYWebDependentDelegate delegate) {
        return (delegate == null || delegate.getNavBackgroundColor() == 0) ? 0 : delegate.getNavBackgroundColor();
    }

    /**
     * Runs after initLayout. It pushes the configuration to the panel and computes pageUrl. It
     * loads the URL only for a CommonWebViewConfiguration that is not mIsOnlineServie, and only
     * when WebCoreHolder holds no panel, so a reused panel is not loaded from here. It also turns
     * off the origin header when mShowOrigin is false.
     */
    @SuppressLint({"AddJavascriptInterface"})
    private void init() {
        applyConfToPanel();
        processUrl();
        if ((this.conf instanceof CommonWebViewConfiguration) && getPanel() != null && !((CommonWebViewConfiguration) this.conf).mIsOnlineServie && WebCoreHolder.getInstance().getPanel() == null) {
            getPanel().loadUrl(this.pageUrl);
            getPanel().setAPPSpecialUA();
        }
        QYWebContainerConf qYWebContainerConf = this.conf;
        if ((qYWebContainerConf instanceof CommonWebViewConfiguration) && !((CommonWebViewConfiguration) qYWebContainerConf).mShowOrigin) {
            applyShowOrigin(false);
        }
    }

    /**
     * Returns null when no instance is resumed or when the resumed one has been garbage collected.
     */
    public static QYWebContainer getCurrentContainer() {
        WeakReference<QYWebContainer> weakReference = currentInstance;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Creates the navigation bar with the delegate's background color and appends it to the header
     * after the status bar view added by attachContentLayout. The finish button calls
     * handleBackPress with FALSE, unlike the system back key, which passes TRUE.
     */
    private void setupNavigation() {
        this.navigation = createNavigationBar(getDelegateNavColor(DelegateUtil.getInstance().delegate));
        if (this.navigation.getFinishButton() != null) {
            this.navigation.getFinishButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYWebContainer.this.handleBackPress(Boolean.FALSE);
                }
            });
        }
        this.navBarContainer.addView(this.navigation);
    }

    /**
     * Derives pageUrl in stages, reporting each one to DebugSettings. The configured URL first
     * gets a scheme from addHttpScheme. Only when mCheckUrlSecurity is set, its http scheme may
     * then be replaced if the panel asks for it, and it is finally wrapped by ExternalUrlSecurity.
     */
    private void processUrl() {
        this.pageUrl = this.conf.mUrl;
        DebugSettings.sendNameValue("from Conf", this.pageUrl);
        this.pageUrl = addHttpScheme(this.pageUrl);
        DebugSettings.sendNameValue("after Extend", this.pageUrl);
        QYWebContainerConf qYWebContainerConf = this.conf;
        if ((qYWebContainerConf instanceof CommonWebViewConfiguration) && ((CommonWebViewConfiguration) qYWebContainerConf).mCheckUrlSecurity) {
            if (this.webviewPanel != null && this.webviewPanel.needReplaceHttpSchemeUrl(this.pageUrl)) {
                this.pageUrl = UrlSchemeUtils.replaceHttpScheme(this.pageUrl);
                // After the scheme replacement, any JsItem registered for the new URL has its
                // value set to "1".
                JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(this.pageUrl);
                if (jsItem != null) {
                    jsItem.value = "1";
                }
            }
            this.pageUrl = ExternalUrlSecurity.wrapUrl(this.pageUrl);
        }
        DebugSettings.sendNameValue("after addParams", this.pageUrl);
    }

    /**
     * Reads the orientation from the intent extra, not from conf, so a configuration given through
     * setConf does not affect it. mIsPortrait or "portrait" requests SCREEN_ORIENTATION_PORTRAIT
     * (1), "landscape" requests SCREEN_ORIENTATION_LANDSCAPE (0), and any other non-empty value
     * requests SCREEN_ORIENTATION_USER (2). Failures are only logged.
     */
    private void applyOrientation() {
        CommonWebViewConfiguration innerConfig = (CommonWebViewConfiguration) IntentExtras.getParcelableExtraSafe(getIntent(), "_$$_navigation");
        if (innerConfig != null && (innerConfig.mIsPortrait || !StringUtils.isEmpty(innerConfig.mScreenOrientation))) {
            try {
                if (innerConfig.mIsPortrait || "portrait".equals(innerConfig.mScreenOrientation)) {
                    setRequestedOrientation(1);
                } else if ("landscape".equals(innerConfig.mScreenOrientation)) {
                    setRequestedOrientation(0);
                } else {
                    setRequestedOrientation(2);
                }
            } catch (Throwable th) {
                Logger2.warn("QYWebDependent", "fail to set orientation");
            }
        }
    }

    /**
     * Makes the navigation bar transparent with no bottom line and picks the status bar immersion
     * from mStatusbarFontBlack. It then paints a left-to-right gradient from the start to the end
     * status bar color on the header container. It is only reached from initLayout when the
     * configuration is a CommonWebViewConfiguration, so the casts hold.
     */
    private void applyStatusBarGradient() {
        QYWebCustomNav navibar = getNavigation();
        if (navibar == null) {
            return;
        }
        applyNavBackground(navibar, 0);
        navibar.showBottomLine(false);
        int startColor = ((CommonWebViewConfiguration) this.conf).mStatusBarStartColor;
        int endColor = ((CommonWebViewConfiguration) this.conf).mStatusBarEndColor;
        int fontBlack = ((CommonWebViewConfiguration) this.conf).mStatusbarFontBlack;
        // A value of -1 chooses from the start color as in applyTitleStyle. A dark start such as
        // black takes the first branch, because isLightColor returns true when luminance is at
        // most half.
        if (fontBlack == -1) {
            if (isLightColor(startColor)) {
                applyImmersion(this, 16, false, 0.0f);
            } else {
                applyImmersion(this, 16, true, 0.2f);
            }
        } else if (fontBlack == 1) {
            applyImmersion(this, 16, true, 0.2f);
        } else {
            applyImmersion(this, 16, false, 0.0f);
        }
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        gd.setGradientType(0);
        this.navBarContainer.setBackground(gd);
    }

    public void setPageLifecycle(QYPageLifecycle lifecycle) {
        this.pageLifecycle = lifecycle;
    }

    /**
     * Applies a theme from string colors after validating the four colors with Color.parseColor.
     * An unparsable string, or a fully transparent value 0, in any of them aborts without changes.
     * The work is posted to the main looper with a 20 ms delay, so it runs on the main thread, and
     * it checks the navigation bar again when it runs. Nothing happens when the bar or the header
     * container is missing at call time.
     */
    public void applyThemeColors(final int fontBlack, final String startColor, final String endColor, final String titleTextColor, final String iconColor) {
        if (getNavigation() != null && this.navBarContainer != null) {
            try {
                if (Color.parseColor(startColor) == 0 || Color.parseColor(endColor) == 0 || Color.parseColor(titleTextColor) == 0 || Color.parseColor(iconColor) == 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    QYWebCustomNav qYWebCustomNav = QYWebContainer.this.getNavigation();
                    if (qYWebCustomNav != null) {
                        QYWebContainer.this.applyNavBackground(qYWebCustomNav, 0);
                        QYWebContainer.this.applyNavTitleColor(qYWebCustomNav, ColorUtils2.parseColor(titleTextColor));
                        QYWebContainer.this.getNavigation().showBottomLine(false);
                        if (QYWebContainer.this.wndDelegate != null && QYWebContainer.this.wndDelegate instanceof QYWebWndClassImpleAll) {
                            if (((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getShareIcon() != null) {
                                int iconColorInt = ColorUtils2.parseColor(iconColor);
                                ((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getShareIcon().setTag(Integer.valueOf(iconColorInt));
                                ((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getShareIcon().setColorFilter(iconColorInt);
                            }
                            if (((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getMoreIcon() != null) {
                                ((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getMoreIcon().setColorFilter(ColorUtils2.parseColor(iconColor));
                            }
                            if (((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getRightMenuLayout() != null) {
                                View view = ((QYWebWndClassImpleAll) QYWebContainer.this.wndDelegate).getRightMenuLayout().getChildAt(0);
                                if (view instanceof TextView) {
                                    ((TextView) view).setTextColor(ColorUtils2.parseColor(iconColor));
                                } else if (view instanceof ImageView) {
                                    ((ImageView) view).setColorFilter(ColorUtils2.parseColor(iconColor));
                                }
                            }
                        }
                        qYWebCustomNav.setImageViewColorFilter(QYWebContainer.this.getNavigation().getCloseButton(), ColorUtils2.parseColor(iconColor));
                        qYWebCustomNav.setImageViewColorFilter(QYWebContainer.this.getNavigation().getFinishButton(), ColorUtils2.parseColor(iconColor));
                        qYWebCustomNav.applyQycCollectButtonThemeColor(ColorUtils2.parseColor(iconColor));
                        // fontBlack follows the same three-way rule as applyStatusBarGradient,
                        // using the parsed start color for the -1 case.
                        int i = fontBlack;
                        if (i == -1) {
                            if (QYWebContainer.this.isLightColor(ColorUtils2.parseColor(startColor))) {
                                QYWebContainer qYWebContainer = QYWebContainer.this;
                                qYWebContainer.applyImmersion(qYWebContainer, 16, false, 0.0f);
                            } else {
                                QYWebContainer qYWebContainer2 = QYWebContainer.this;
                                qYWebContainer2.applyImmersion(qYWebContainer2, 16, true, 0.2f);
                            }
                        } else if (i == 1) {
                            QYWebContainer qYWebContainer3 = QYWebContainer.this;
                            qYWebContainer3.applyImmersion(qYWebContainer3, 16, true, 0.2f);
                        } else {
                            QYWebContainer qYWebContainer4 = QYWebContainer.this;
                            qYWebContainer4.applyImmersion(qYWebContainer4, 2, false, 0.0f);
                        }
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorUtils2.parseColor(startColor), ColorUtils2.parseColor(endColor)});
                        gd.setGradientType(0);
                        QYWebContainer.this.navBarContainer.setBackground(gd);
                    }
                }
            }, 20);
        }
    }

    public void applyShowOrigin(boolean value) {
        if (getWebView() != null) {
            getWebView().setShowOrigin(value);
        }
    }

    public void setFullscreenFlag(boolean flag) {
        this.fullscreenFlag = flag;
    }

    /**
     * A null configuration is ignored. Passing a value before onCreate makes initialize skip the
     * intent extra.
     */
    public void setConf(CommonWebViewConfiguration navigation2) {
        if (navigation2 != null) {
            this.conf = navigation2;
            Logger2.info("QYWebDependent", "WebViewConfiguration = ", navigation2.toString());
        }
    }

    /**
     * Only a CommonWebViewConfiguration is passed on; a plain QYWebContainerConf leaves the
     * panel's configuration unchanged.
     */
    public void applyConfToPanel() {
        if (getPanel() != null && (this.conf instanceof CommonWebViewConfiguration)) {
            getPanel().setWebViewConfiguration((CommonWebViewConfiguration) this.conf);
        }
    }

    /**
     * Hides the keyboard for the web view before finishing. The close button wired in
     * setupTitleBar calls this.
     */
    protected void closeWindow() {
        hideKeyboard(getWebView());
        finish();
    }

    /**
     * Resolves a back action in order. With no panel it finishes; otherwise it goes back in the
     * page history when possible. With no history it notifies button-click observers and then does
     * one of four things: returns to the main page when JS bridge debugging is on (and turns it
     * off), routes to the main page without animation when mFinishToMainActivity is set, hides a
     * visible custom view, or finishes. Neither routing branch calls finish here.
     */
    protected void handleBack() {
        Logger2.debug("QYWebDependent", "shouldGoBack");
        if (this.webviewPanel != null) {
            if (this.webviewPanel.isCanGoBack()) {
                this.webviewPanel.goBack();
                return;
            }
            ButtonClickNotifier.getInstance().notifyClick(ButtonClickObserver.MODE_SECONDARY);
            if (JsBridgeState.isDebugEnabled()) {
                JsBridgeState.setDebugEnabled(false);
                Logger2.debug("QYWebDependent", "back to mainActivity");
                QYIntent intent = new QYIntent("iqiyi://router/main_page");
                intent.withParams("KEY_PAGE_ID", 0);
                ActivityRouter.getInstance().start(this, intent);
                return;
            }
            QYWebContainerConf qYWebContainerConf = this.conf;
            if (qYWebContainerConf != null && (qYWebContainerConf instanceof CommonWebViewConfiguration) && ((CommonWebViewConfiguration) qYWebContainerConf).mFinishToMainActivity) {
                QYIntent intent2 = new QYIntent("iqiyi://router/main_page");
                ActivityRouter.getInstance().start(this, intent2);
                overridePendingTransition(0, 0);
            } else if (this.customViewContainer.getVisibility() == View.VISIBLE) {
                getChromeClient().onHideCustomView();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Subclasses return true to skip initialize in onCreate; the user tracker is still set up.
     */
    protected boolean shouldSkipInit() {
        return false;
    }

    /**
     * Parses a color string and applies it to the panel background on the main thread. Unparsable
     * strings and the value 0 are ignored silently.
     */
    public void applyBodyColor(String color) {
        try {
            final int bodyColor = Color.parseColor(color);
            if (bodyColor != 0) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        QYWebContainer.this.updateBodyBackground(bodyColor);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like applyBodyColor, but for the panel's head text color.
     */
    public void applyHeadTextColor(String color) {
        try {
            final int headTextColor = Color.parseColor(color);
            if (headTextColor != 0) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        QYWebContainer.this.updateHeadTextColor(headTextColor);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * This base-class layout hook, like the status bar, progress bar and web view core hooks
     * below, only logs here. The header and content are built by initLayout instead.
     */
    @Override
    protected void addNavigationBar2(ViewGroup container) {
        Logger2.info("QYWebDependent", "addNavigationBar(): ");
    }

    /**
     * Applies a whole style object from a page. The navigation bar is first made transparent so
     * the header container's solid color or gradient shows through. Title, text, icon, bottom
     * line, body and origin colors follow. Most missing or invalid keys leave their part as it
     * was, but a missing showBottomLine hides the line, and the status bar immersion is always
     * reapplied. Nothing changes when there is no navigation bar.
     */
    public void applyStyleFromJs(JSObject obj) {
        QYWebCustomNav navigation2 = getNavigation();
        if (navigation2 != null) {
            applyNavBackground(navigation2, 0);
            applyTitleStyle(obj);
            applyTitleTextColor(obj);
            applyIconColors(obj);
            applyBottomLine(obj);
            ColorParseResult colorResult = WebColorUtil.parseColor(obj.optString("bodyBackgroundColor"));
            if (colorResult.isValid()) {
                updateBodyBackground(colorResult.getColor());
            }
            ColorParseResult colorResult2 = WebColorUtil.parseColor(obj.optString("originTextColor"));
            if (colorResult2.isValid()) {
                updateHeadTextColor(colorResult2.getColor());
            }
        }
    }

    /**
     * The plugin's onCreate receives the panel's bridge bundle, or the shared bundle when the
     * panel has none. Without a plugin nothing happens.
     */
    protected void notifyBridgeBundle(QYWebContainer activity, QYWebContainerConf conf2, QYWebviewCoreBridgerBundle bundle) {
        if (this.wndDelegate != null) {
            if (bundle == null) {
                bundle = QYWebviewCoreBridgerBundle.shareIntance();
            }
            this.wndDelegate.onCreate(activity, conf2, bundle);
        }
    }

    protected void notifyLayoutReady(FrameLayout header, LinearLayout content) {
        if (this.wndDelegate != null) {
            this.wndDelegate.onLayoutAttached(header, content);
        }
    }

    /**
     * Builds the title bar for the configured style. Styles 1 and 2 get the standard navigation
     * bar. Styles 3 and 4 also tell the plugin the container is ready and may swap its menu icon.
     * Style 5 asks the plugin for its own view and gives it the theme background. Any other style,
     * or style 5 without a plugin, leaves no navigation bar. The close button, when present,
     * closes the window.
     */
    protected void setupTitleBar() {
        int titleBarStyle = this.conf.mTitleBarStyle;
        if (titleBarStyle == 1 || titleBarStyle == 2) {
            setupNavigation();
        } else if (titleBarStyle == 3 || titleBarStyle == 4) {
            setupNavigation();
            if (this.wndDelegate != null) {
                this.wndDelegate.onContainerReady(this);
                if ((this.conf instanceof CommonWebViewConfiguration) && ((CommonWebViewConfiguration) this.conf).mUseNewMenuColor) {
                    this.wndDelegate.onIconChanged(getResources().getDrawable(R.drawable.menuColorIcon));
                }
            }
        } else if (this.wndDelegate != null && titleBarStyle == 5) {
            View view = this.wndDelegate.createView(this.webRootLayout);
            if (view != null) {
                view.setBackgroundColor(WebColorUtil.getThemeBackgroundColor(this));
            }
            this.customNavigationBar = view;
            if (this.customNavigationBar instanceof ContainerListener) {
                this.customNavBarView = (ContainerListener) this.customNavigationBar;
            }
        }
        QYWebCustomNav qYWebCustomNav = this.navigation;
        if (qYWebCustomNav != null && qYWebCustomNav.getCloseButton() != null) {
            this.navigation.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYWebContainer.this.closeWindow();
                }
            });
        }
    }

    @Override
    protected void addProgressBar2(ViewGroup container) {
        Logger2.info("QYWebDependent", "addProgressBar(): ");
    }

    /**
     * Adds the view from createStatusBar to the header container first, so the navigation bar
     * appended later sits below it. The cast expects createStatusBar to return a LinearLayout.
     */
    protected void attachContentLayout() {
        this.contentLayout2 = (LinearLayout) createStatusBar();
        this.navBarContainer.addView(this.contentLayout2);
        this.navBarContainer.setBackgroundColor(WebColorUtil.getThemeBackgroundColor(this));
    }

    @Override
    protected void addStatusBar2(ViewGroup container) {
        Logger2.info("QYWebDependent", "addStatusBar(): ");
    }

    @Override
    protected void addWebViewCore2(ViewGroup container) {
        Logger2.info("QYWebDependent", "addWebViewCore(): ");
    }

    /**
     * Uses the pad navigation bar only on a pad, when the page is wrapped and the back button is
     * enabled. A color of 0 keeps the bar's own background. The lock-title and hide-title flags
     * come from the configuration, so lockTitle must be set before this runs.
     */
    @Override
    protected QYWebCustomNav createNavigationBar(int statusBarColor) {
        QYWebCustomNav navBar;
        if (BrivoLioUtils.isPadCurrent() && isWrapped() && !disableBackBtn()) {
            navBar = new QYWebNavGPad(this);
        } else {
            navBar = new QYWebCustomNav(this);
        }
        navBar.init(getBridge());
        if (statusBarColor != 0) {
            navBar.setBackgroundColor(statusBarColor);
        }
        navBar.setShouldLockTitle(this.lockTitle);
        navBar.setShouldHideTitle(shouldHideNavTitle());
        return navBar;
    }

    public View getCustomNavigationBar() {
        return this.customNavigationBar;
    }

    @Override
    protected void configBridge(BridgeImpl.Builder builder) {
    }

    protected String addHttpScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                url = stripDuplicateScheme(url);
            } else {
                url = "https://" + url;
            }
        }
        return url;
    }

    public QYWebCustomNav getNavigation() {
        return this.navigation;
    }

    public FileChooserWebChromeClient getChromeClient() {
        return getPanel() != null ? getPanel().getWebChromeClient() : null;
    }

    public CustomWebViewClient getWebClient() {
        return getPanel() != null ? getPanel().getWebViewClient() : null;
    }

    public QYWebContainerConf getConf() {
        return this.conf;
    }

    public boolean isFullscreenFlag() {
        return this.fullscreenFlag;
    }

    /**
     * Returns null for every request, so this activity supplies no responses of its own.
     */
    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    /**
     * Reports the current header and body colors to a page as "#RRGGBB" strings, the reverse of
     * applyStyleFromJs. Masking with 16777215 (0xFFFFFF) drops the alpha byte, so 0x80FF0000
     * becomes "#FF0000". Button tints come from view tags, so only colors set by this class's
     * tinting code are reported. Keys whose source view or drawable is missing are omitted.
     */
    public JSObject collectStyleObject() {
        JSObject obj = new JSObject();
        if (getNavigation() != null) {
            if (getNavigation().getTitleTextView() != null) {
                obj.put("titleTextColor", String.format("#%06X", Integer.valueOf(getNavigation().getTitleTextView().getCurrentTextColor() & 16777215)));
            }
            // A title alignment of 1 reports "left"; every other value reports "center".
            obj.put("titleTextAlign", getNavigation().getTitleAlign() == 1 ? "left" : "center");
            if (getNavigation().getFinishButton() != null) {
                Object colorObj = getNavigation().getFinishButton().getTag();
                if (colorObj instanceof Integer) {
                    obj.put("backBtnImageTintColor", String.format("#%06X", Integer.valueOf(((Integer) colorObj).intValue() & 16777215)));
                }
            }
            if (getNavigation().getCloseButton() != null) {
                Object colorObj2 = getNavigation().getCloseButton().getTag();
                if (colorObj2 instanceof Integer) {
                    obj.put("closeBtnImageTintColor", String.format("#%06X", Integer.valueOf(((Integer) colorObj2).intValue() & 16777215)));
                }
            }
            if (this.wndDelegate instanceof QYWebWndClassImpleAll && ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon() != null) {
                Object colorObj3 = ((QYWebWndClassImpleAll) this.wndDelegate).getShareIcon().getTag();
                if (colorObj3 instanceof Integer) {
                    obj.put("rightBtnImageTintColor", String.format("#%06X", Integer.valueOf(((Integer) colorObj3).intValue() & 16777215)));
                }
            }
            // A solid header background yields titleBackgroundColor. A gradient yields its
            // direction and, because GradientDrawable.getColors needs API 24, its colors only on
            // those versions.
            Drawable back = this.navBarContainer == null ? null : this.navBarContainer.getBackground();
            if (back instanceof ColorDrawable) {
                obj.put("titleBackgroundColor", String.format("#%06X", Integer.valueOf(((ColorDrawable) back).getColor() & 16777215)));
            } else if (back instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) back;
                obj.put("titleGradientDirection", WebColorUtil.transformOrientation(gradientDrawable.getOrientation()));
                if (Build.VERSION.SDK_INT >= 24) {
                    int[] colors = gradientDrawable.getColors();
                    if (colors != null && colors.length > 0) {
                        JSONArray gradientColors = new JSONArray();
                        for (int i = 0; i < colors.length; i++) {
                            gradientColors.put(String.format("#%06X", Integer.valueOf(colors[i] & 16777215)));
                        }
                        obj.put("titleGradientColors", gradientColors);
                    }
                }
            }
            if (getNavigation().getBottomLine() != null) {
                obj.put("showBottomLine", getNavigation().getBottomLine().getVisibility() == View.VISIBLE ? "1" : "0");
                Drawable back2 = getNavigation().getBottomLine().getBackground();
                if (back2 instanceof ColorDrawable) {
                    obj.put("bottomLineColor", String.format("#%06X", Integer.valueOf(((ColorDrawable) back2).getColor() & 16777215)));
                }
            }
        }
        // Only a solid ColorDrawable panel background is reported.
        if (this.webviewPanel != null) {
            Drawable back3 = this.webviewPanel.getBackground();
            if (back3 instanceof ColorDrawable) {
                obj.put("bodyBackgroundColor", String.format("#%06X", Integer.valueOf(((ColorDrawable) back3).getColor() & 16777215)));
            }
        }
        if (!(this.webviewPanel == null || this.webviewPanel.getHeadView() == null)) {
            obj.put("originTextColor", String.format("#%06X", Integer.valueOf(this.webviewPanel.getHeadView().getCurrentTextColor() & 16777215)));
        }
        return obj;
    }

    public QYWebviewCorePanel getPanel() {
        return this.webviewPanel;
    }

    @Override
    public void loadResource(WebView view, String url) {
    }

    public QYWebviewCore getWebView() {
        if (this.webviewPanel != null) {
            return this.webviewPanel.getWebview();
        }
        return null;
    }

    /**
     * Resolves the configuration in order: one set by setConf, then the "_$$_navigation" intent
     * extra, then a default QYWebContainerConf, so conf is never null afterwards. It then applies
     * the orientation, copies the lock-title flag before initLayout needs it, builds the layout
     * and loads the page.
     */
    protected void initialize() {
        if (this.conf == null && (this.conf = (QYWebContainerConf) IntentExtras.getParcelableExtraSafe(getIntent(), "_$$_navigation")) == null) {
            this.conf = new QYWebContainerConf();
        }
        applyOrientation();
        Logger2.info("QYWebDependent", "mConf = " + this.conf.toString());
        this.lockTitle = this.conf.mLockTitleText;
        initLayout();
        init();
    }

    /**
     * Forwards results in order to the activity base, the plugin, the global delegate, the single
     * delegate and the panel. Each receiver is optional.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.wndDelegate != null) {
            this.wndDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.onActivityResult(requestCode, resultCode, data);
        }
        if (DelegateUtil.getInstance().singleDelegate != null) {
            DelegateUtil.getInstance().singleDelegate.activityForResulttCallback(requestCode, resultCode, data);
        }
        if (getPanel() != null) {
            getPanel().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The system back key passes TRUE to handleBackPress, which sets closeOnBack.
     */
    @Override
    public void onBackPressed() {
        handleBackPress(Boolean.TRUE);
    }

    /**
     * On-demand initializers run before initialize, which creates the panel. The user tracker is
     * set up afterwards even when shouldSkipInit skips initialization.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnDemandInitializerHolder.run();
        if (!shouldSkipInit()) {
            initialize();
        }
        setupUserTracker();
        DoNotUseOldContainerCompat.setSkipBridgeLifecycleNotificationInCorePanel(this);
    }

    /**
     * Tears down in order: destroys the panel, drops the panel reference only on pads, lets the
     * plugin finish and forgets it, and drops the navigation bar. It then releases immersion on
     * phones, dispatches pending callbacks and stops the user tracker before the base class is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (this.webviewPanel != null) {
            this.webviewPanel.destroy();
        }
        if (BrivoLioUtils.isPadCurrent()) {
            LogHolder.log("QYWebDependent", "onDestroy gpad clear mWebViewCorePanel");
            this.webviewPanel = null;
        }
        if (this.wndDelegate != null) {
            this.wndDelegate.onFinish();
            this.wndDelegate = null;
        }
        this.navigation = null;
        if (!BrivoLioUtils.isPadCurrent() && !isDestroyed()) {
            releaseImmersion(this);
        }
        CallbackDispatcher.getInstance().dispatchAll();
        UserTracker userTracker2 = this.userTracker;
        if (userTracker2 != null) {
            userTracker2.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * Clears the current-instance reference before pausing the panel and the page lifecycle, so
     * getCurrentContainer returns null while this container is paused.
     */
    @Override
    protected void onPause() {
        currentInstance = null;
        if (this.webviewPanel != null) {
            this.webviewPanel.onPause();
        }
        if (this.pageLifecycle != null) {
            this.pageLifecycle.onPause();
        }
        super.onPause();
    }

    /**
     * Progress goes to a custom navigation view that implements ContainerListener and to the
     * plugin.
     */
    @Override
    public void onProgressChange(QYWebviewCorePanel webPanel, int newProgress) {
        if (this.customNavigationBar instanceof ContainerListener) {
            ((ContainerListener) this.customNavigationBar).onProgressChanged(this, newProgress);
        }
        if (this.wndDelegate != null) {
            this.wndDelegate.onProgressChanged(this, newProgress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.wndDelegate != null) {
            this.wndDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (getPanel() != null) {
            getPanel().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registers this instance as current after the base resume and before the page lifecycle and
     * the panel resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentInstance = new WeakReference<>(this);
        if (this.pageLifecycle != null) {
            this.pageLifecycle.onResume();
        }
        if (this.webviewPanel != null) {
            this.webviewPanel.onResume();
        }
    }

    /**
     * The bridge is taken from the panel before the base class's onStart runs.
     */
    @Override
    protected void onStart() {
        initBridge();
        super.onStart();
    }

    /**
     * Clears the current-instance reference only if it still points here, since the static field
     * may already refer to another container that has resumed. The panel stops after the base
     * class.
     */
    @Override
    protected void onStop() {
        if (getCurrentContainer() == this) {
            currentInstance = null;
        }
        if (this.pageLifecycle != null) {
            this.pageLifecycle.onStop();
        }
        super.onStop();
        if (this.webviewPanel != null) {
            this.webviewPanel.onStop();
        }
    }

    /**
     * Title changes reach the custom navigation view and the plugin; the navigation bar's own
     * title is not set here.
     */
    @Override
    public void onTitleChange(QYWebviewCorePanel webPanel, String title) {
        if (this.customNavigationBar != null && (this.customNavigationBar instanceof ContainerListener)) {
            ((ContainerListener) this.customNavigationBar).onTitleChanged(this, title);
        }
        if (this.wndDelegate != null) {
            this.wndDelegate.onTitleChanged(this, title);
        }
    }

    /**
     * Updates the navigation buttons when a page finishes. On phones, or on pads when the page is
     * not wrapped, the close button shows whenever there is history, and otherwise only if
     * mShowCloseBtn is set. On a wrapped pad page, the back button follows the history and the
     * close button shows unless disableBackBtn is true.
     */
    @Override
    public void pageFinished(QYWebviewCorePanel webPanel, WebView webView, String url) {
        if (!(this.webviewPanel == null || this.navigation == null)) {
            if (!BrivoLioUtils.isPadCurrent() || !isWrapped()) {
                if (this.webviewPanel.isCanGoBack()) {
                    this.navigation.showCloseButton(true);
                } else {
                    this.navigation.showCloseButton(getPanel() == null ? false : this.conf instanceof CommonWebViewConfiguration ? ((CommonWebViewConfiguration) this.conf).mShowCloseBtn : false);
                }
            } else if (disableBackBtn()) {
                this.navigation.showCloseButton(false);
                this.navigation.showBackButton(this.webviewPanel.isCanGoBack());
            } else {
                this.navigation.showCloseButton(true);
                this.navigation.showBackButton(this.webviewPanel.isCanGoBack());
            }
        }
        if (this.wndDelegate != null) {
            this.wndDelegate.onPageFinished(webPanel, webView, url);
        }
    }

    @Override
    public void pageStarted(QYWebviewCorePanel webPanel, WebView webView, String url, Bitmap bitmap) {
        if (this.wndDelegate != null) {
            this.wndDelegate.onPageStarted(webPanel, webView, url, bitmap);
        }
    }

    /**
     * Reacts to account changes. If the panel disables reload after login, it only resets the
     * panel's login flag. Outside a login flow, the web view reloads when the user actually
     * changed and the login reload switch is on. Inside a login flow, the flag is cleared, and
     * when the passport module reports true and the new user is not logged in, onActivityResult is
     * called with request code 6428, RESULT_OK (-1) and no data.
     */
    protected void setupUserTracker() {
        this.userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo currentUserInfo) {
                if (QYWebContainer.this.getPanel().shouldDisableReloadAfterLogin()) {
                    QYWebContainer.this.getPanel().updateLoginCallFrag(false);
                } else if (!WebBridgeCallbackImp.getInstance().isInLoginFlow()) {
                    if (!AppConfig.isLoginReloadOff() && QYWebContainer.this.getWebView() != null && PassportUtils.isUserChanged(oldUserInfo, currentUserInfo)) {
                        QYWebContainer.this.getWebView().reload();
                    }
                } else {
                    WebBridgeCallbackImp.getInstance().setInLoginFlow(false);
                    if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue() && currentUserInfo != null && currentUserInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
                        QYWebContainer.this.onActivityResult(6428, -1, null);
                    }
                }
            }
        };
    }

    public boolean isCloseOnBack() {
        return this.closeOnBack;
    }

    /**
     * Returns true when the weighted luminance, (0.299 red + 0.587 green + 0.114 blue) over 255,
     * is at most 0.5. For example, black gives luminance 0 and returns true, and white gives 1 and
     * returns false. A mid grey of 128 gives about 0.502 and also returns false.
     */
    public boolean isLightColor(int color) {
        return !(1.0d - ((((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d)) + (((double) Color.blue(color)) * 0.114d)) / 255.0d) < 0.5d);
    }

    @Override
    public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void setCustomNavigationBar(View customNavigationBar2) {
        this.customNavigationBar = customNavigationBar2;
    }

    public boolean isRestrictedFlag() {
        return this.restrictedFlag;
    }

    /**
     * Records the origin of the press before consulting the listener, so the listener can read
     * isCloseOnBack.
     */
    public void handleBackPress(Boolean close) {
        setCloseOnBack(close);
        if (this.backListener == null || !this.backListener.accept(close)) {
            handleBack();
        } else {
            Logger2.trace("QYWebDependent", "have deal with the back click");
        }
    }

    @Override
    public boolean urlLoading(QYWebviewCorePanel webviewCorePanel, WebView webView, String url) {
        return false;
    }

    public void setBackListener(BoolPredicate backListener2) {
        this.backListener = backListener2;
    }

    public void setCloseOnBack(boolean closeOnBack2) {
        this.closeOnBack = closeOnBack2;
    }

    public void setRestrictedFlag(boolean restrictedFlag2) {
        this.restrictedFlag = restrictedFlag2;
    }
}
