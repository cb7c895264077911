/*
 * Shows a web page in an activity whose whole view tree is built in code. onCreate syncs cookies,
 * stores a jump target from the intent and reads intent extras into fields. It then builds a root
 * frame holding a vertical content column: a header that stacks a status-bar spacer, a navigation
 * bar and a progress bar, with the web view below it. configBridge runs after the layout exists,
 * because it hands the web view and both bars to the bridge builder along with a token request
 * interceptor. finish routes to a stored jump target before closing.
 */
package com.iqiyi.webview.baseline.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.webview.container.WebActivity;
import com.iqiyi.webview.core.WebViewCore;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.widget.WebNavigation;
import com.iqiyi.webview.widget.WebNavigationListener;
import com.iqiyi.webview.widget.WebProgressBar;
import com.iqiyi.webview.widget.WebProgressBarListener;
import com.velreren.baselib.immersion.ImmersionBar;

import app.webview3.CookieSync;

import app.theme6.DarkModeUtil;

import app.cupid.DisplayScaler;

import interceptor.TokenRequestInterceptor;

import logging.Logger2;

import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;

import cupid.platform.ActivityResources;
import cupid.platform.LinkRouter;

import app.device5.ReferrerUtil;

import com.velreren.video.child.utils.StringUtils;

public class BaseLineWebActivity extends WebActivity {
      private static final String TAG = "BaseLineWebActivity";

    /**
     * These fields are filled by readIntentExtras before the layout is built, so the add methods
     * below can apply them; they keep null, 0 and false when the intent is null.
     */
    private String orientation;
    private String navigationTitle;
    private int navigationBackground;
    private boolean hideProgressBar;
    private boolean hideNavigation;

    private String url;

    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout headerLayout;
    private LinearLayout statusBarView;

    private WebNavigation navigationBar;
    private WebProgressBar progressBar;
    /**
     * Set in addWebViewCore2 and passed to the bridge builder in configBridge, so configBridge
     * must run after initLayout or the builder gets null.
     */
    private WebViewCore webViewCore2;

    /** Deep link read from the intent; opened when the activity finishes. */
    private String deepLink = "";

    /**
     * Missing extras give null strings, false flags and a background color of 0. The orientation
     * is applied at once, while the fields are being read.
     */
    private void readIntentExtras(Intent intent) {
        this.url = intent.getStringExtra("url");
        this.orientation = intent.getStringExtra("orientation");
        this.navigationTitle = intent.getStringExtra("navigation_title");
        this.hideNavigation = intent.getBooleanExtra("hide_navigation", false);
        this.navigationBackground = intent.getIntExtra("navigation_background", 0);
        this.hideProgressBar = intent.getBooleanExtra("hide_progressbar", false);
        applyOrientation(orientation);
    }

    /**
     * Null or empty leaves the requested orientation untouched; "portrait" locks to portrait;
     * any other non-empty value follows the sensor.
     */
    private void applyOrientation(String orientation) {
        if (StringUtils.isNullOrEmpty(orientation)) {
            return;
        }
        if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }


    /**
     * 设置导航栏标题
     *
     * @param titleText 标题文字
     */
    private void setNavigationBarTitle(String titleText) {
        if (navigationBar != null) {
            navigationBar.setTitleText(titleText);
        }
    }



    /**
     * The order is significant: the header goes into the content column first, so it sits above
     * the web view. Its children stack top to bottom as status spacer, navigation bar, progress
     * bar.
     */
    private void initLayout() {
        // createRootLayout already assigns rootLayout; this assignment stores the same reference
        // again before it becomes the content view.
        setContentView(rootLayout = (FrameLayout) createRootLayout());
        contentLayout = (LinearLayout) createContentLayout();
        headerLayout = (LinearLayout) createHeaderLayout();
        contentLayout.addView(headerLayout);
        rootLayout.addView(contentLayout);
        addStatusBar2(headerLayout);
        addNavigationBar2(headerLayout);
        addProgressBar2(headerLayout);
        addWebViewCore2(contentLayout);
    }

    @Deprecated
    protected LinearLayout getHeaderLayout() {
        return headerLayout;
    }
    @Deprecated
    protected LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 软键盘收回
     */
    public void hideKeyboard(WebView webView) {
        if (webView == null) {
            return;
        }
        // getSystemService may return null, so the manager is checked before it is used to hide
        // the keyboard for the web view's window.
        if (getInputMethodManager(this) != null) {
            getInputMethodManager(this).hideSoftInputFromWindow(webView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("WrongConstant")
    public InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Passing false does nothing; nothing here switches the layer type back once software
     * rendering is set.
     */
    public void setSoftwareLayerType(boolean flag) {
        if (!flag) {
            return;
        }
        if (getWebViewCore() == null) {
            return;
        }
        getWebViewCore().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected void hideNavigation(boolean hide) {
        if (navigationBar != null) {
            navigationBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    protected void hideProgressBar2(boolean hide) {
        if (progressBar != null) {
            progressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置系统通知栏背景
     */
    protected void drawSystemBarBackgrounds() {
        // On API levels below 24 the window flags are left unchanged.
        int version = android.os.Build.VERSION.SDK_INT;
        // 设置状态栏颜色
        // android 7.0+
        if (version >= 24)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    protected void addNavigationBar2(ViewGroup parent) {
        Logger2.log(TAG, "addNavigationBar(): ");
        // createNavigationBar also assigns navigationBar, so setNavigationBarTitle and
        // hideNavigation act on the bar that was just added.
        navigationBar = createNavigationBar(navigationBackground);
        parent.addView(navigationBar);
        setNavigationBarTitle(navigationTitle);
        hideNavigation(hideNavigation);
    }

    protected void addProgressBar2(ViewGroup parent) {
        Logger2.log(TAG, "addProgressBar(): ");
        progressBar = createProgressBar();
        parent.addView(progressBar);
        // The progress bar is always added; hide_progressbar only sets it to GONE, so a later call
        // to hideProgressBar2(false) can show it again.
        hideProgressBar2(hideProgressBar);
    }

    protected void addStatusBar2(ViewGroup parent) {
        Logger2.log(TAG, "addStatusBar(): ");
        statusBarView = (LinearLayout) createStatusBar();
        parent.addView(statusBarView);
        // The status spacer has no background of its own, so the header's theme color is what
        // shows behind the system status bar.
        parent.setBackgroundColor(WebColorUtil.getThemeBackgroundColor(this));
    }

    protected void addWebViewCore2(ViewGroup parent) {
        Logger2.log(TAG, "addWebViewCore(): ");
        webViewCore2 = getWebViewCore();
        parent.addView(webViewCore2);
    }

    /**
     * The listeners keep references to the current bars, so a bar replaced after this call would
     * not receive page title or progress updates.
     */
    protected void configBridge(BridgeImpl.Builder builder) {
        builder.setWebView(webViewCore2);
        builder.addRequestInterceptor(new TokenRequestInterceptor());
        builder.addWebViewListener(new WebNavigationListener(navigationBar));
        builder.addWebViewListener(new WebProgressBarListener(progressBar));
    }

    /**
     * titleLayoutId is handed to fitsSystemWindows, and needImmersion and height go to
     * statusBarDarkFont. releaseImmersion is the matching teardown.
     */
    protected void applyImmersion(FragmentActivity activity, int titleLayoutId, boolean needImmersion, float height) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true, titleLayoutId)
                .statusBarDarkFont(needImmersion, height)
                .init();
    }

    @Override
    public void finish() {
        // The route is taken before super.finish(). Whether a main activity already exists is
        // passed along to LinkRouter.
        if (!StringUtils.isNullOrEmpty(deepLink)) {
            IClientApi api = ModuleManager.getModule("qiyi_client", IClientApi.class);
            LinkRouter.jumpTo(this, deepLink, api.isMainActivityExist());
        }
        super.finish();
    }

    /**
     * 修复使用{@link WebView}时候{@link Activity#getResources()}可能为空的问题
     */
    @Override
    public Resources getResources() {
        // If the framework returns null, ActivityResources supplies a fallback; otherwise the
        // normal resources are returned unchanged.
        Resources resources = super.getResources();

        if (resources == null) {
            resources = ActivityResources.getResources(this);
        }
        return resources;
    }

    protected WebNavigation createNavigationBar(int navigationBackground){
        navigationBar = new WebNavigation(this);
        navigationBar.setBackgroundColor(navigationBackground);
        return  navigationBar;
    }

    protected WebProgressBar createProgressBar(){
        progressBar = new WebProgressBar(this);
        // Full width and a fixed height of 2dp, converted to pixels for the current display.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayScaler.dpToPx(this, 2.0F));
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    protected ViewGroup createRootLayout() {
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        return rootLayout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed cookie sync is only printed, so the page still opens, possibly without synced
        // cookies.
        try {
            CookieSync.syncCookies(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // This replaces the "" default with whatever ReferrerUtil extracts; with a null intent
            // it stays "" and finish routes nothing.
            this.deepLink = ReferrerUtil.getJumpTarget(intent);
        }
        //非包装Activity需要设置如下内容
        if (isNotWrapped()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        drawSystemBarBackgrounds();
        DarkModeUtil.apply(this);
        if (intent != null) {
            // Extras must be read before initLayout, because the add methods read the title,
            // background and hide flags from the fields.
            readIntentExtras(intent);
        }
        initLayout();
        configBridge(getBridgeBuilder());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view's window token is used to dismiss any open soft keyboard; this is skipped
        // if getWebViewCore returns null.
        hideKeyboard(getWebViewCore());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected ViewGroup createStatusBar() {
        statusBarView = new LinearLayout(this);
        // 获取状态栏高度
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        // 如果不能获得高度，就简单的设置一个24dp
        if (statusBarHeight <= 0) {
            statusBarHeight = DisplayScaler.dpToPx(this, 24);
        }

        // Full width and exactly the status-bar height, so the header content starts below the
        // system status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(params);
        return statusBarView;
    }

    protected ViewGroup createHeaderLayout() {
        headerLayout = new LinearLayout(this);
        // Wrap-content height lets the header shrink when the navigation or progress bar is GONE.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        return headerLayout;
    }

    protected ViewGroup createContentLayout() {
        contentLayout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        return contentLayout;
    }

    protected void releaseImmersion(FragmentActivity activity) {
        // Destroys the ImmersionBar state held for the given activity.
        ImmersionBar.with(activity).destroy();
    }

    @Deprecated
    protected FrameLayout getRootLayout() {
        return rootLayout;
    }
}
