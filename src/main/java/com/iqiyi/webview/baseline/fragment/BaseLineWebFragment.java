/*
 * Fragment counterpart of the baseline web activity. onCreate copies the arguments into fields.
 * The buildContent override puts a vertical container into the base root layout, with a header
 * that stacks a status spacer, navigation bar and progress bar, and the web view below it.
 * configBridge then attaches listeners for both bars. load binds the navigation bar to the bridge
 * and sets its height and colors, and onActivityCreated loads the URL when one was supplied. Each
 * create method builds a view only when mActivity is non-null; otherwise it returns whatever its
 * field already holds.
 */
package com.iqiyi.webview.baseline.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iqiyi.webview.container.WebFragment;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.widget.WebErrorView;
import com.iqiyi.webview.widget.WebNavigation;
import com.iqiyi.webview.widget.WebNavigationListener;
import com.iqiyi.webview.widget.WebProgressBar;
import com.iqiyi.webview.widget.WebProgressBarListener;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.video.child.utils.StringUtils;

import app.cupid.DisplayScaler;

import logging.Logger2;

public class BaseLineWebFragment extends WebFragment{

    private static final String TAG = "BaseLineWebFragment";
    private LinearLayout mWebViewContainerLayout;
    private LinearLayout mStatusBarLayout;
    private WebNavigation mWebNavigation;
    private WebProgressBar mWebProgressBar;
    private WebErrorView mWebErrorView;

    private LinearLayout mStatusBarView;
    private TextView mOriginalView;

    private String mNavigationTitle;
    private int mNavigationBackground;
    private boolean mHideProgressBar;
    private boolean mHideStatusBar;
    private boolean mHideNavigation;
    private String mLoadUrl;
    private int mNavigationTitleColor;

    private String deepLink = "";

    /**
     * Missing keys give null strings, false flags and ints of 0. A title color of 0 is a fully
     * transparent color int.
     */
    private void handleBundle() {
        Bundle bundle = getArguments();
        mLoadUrl = bundle.getString("url");
        mNavigationTitle = bundle.getString("navigation_title");
        mNavigationTitleColor = bundle.getInt("navigation_title_color");
        mHideNavigation = bundle.getBoolean("hide_navigation", false);
        mNavigationBackground = bundle.getInt("navigation_background", 0);
        mHideProgressBar = bundle.getBoolean("hide_progressbar", false);
        mHideStatusBar = bundle.getBoolean("hide_statusbar", false);
    }

    /**
     * The bundle becomes the fragment arguments, which handleBundle reads back in onCreate.
     */
    public static BaseLineWebFragment newInstance(final Bundle bundle){
        BaseLineWebFragment fragment = new BaseLineWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置导航栏标题
     *
     * @param titleText 标题文字
     */
    private void setNavigationBarTitle(String titleText) {
        if (mWebNavigation != null) {
            mWebNavigation.setTitleText(titleText);
        }
    }

    protected void addNavigationBar(ViewGroup parent) {
        // A null parent means the header could not be created, so the bar is neither built nor
        // added.
        if (parent == null) {
            return;
        }
        Logger2.log(TAG, "addNavigationBar(): ");
        mWebNavigation = createNavigationBar();
        parent.addView(mWebNavigation);
        setNavigationBarTitle(mNavigationTitle);
        hideNavigation(mHideNavigation);
    }

    protected void addProgressBar(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        Logger2.log(TAG, "addProgressBar(): ");
        mWebProgressBar = createProgressBar();
        parent.addView(mWebProgressBar);
        hideProgressBar(mHideProgressBar);
    }

    protected void addStatusBar(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        Logger2.log(TAG, "addStatusBar(): ");
        mStatusBarView = (LinearLayout) createStatusBar();
        parent.addView(mStatusBarView);
        // The header gets a fixed dark color, while the spacer alone follows hide_statusbar. GONE
        // removes its height entirely, so the navigation bar moves to the top.
        parent.setBackgroundColor(Color.parseColor("#191C21"));

        if(mStatusBarView != null){
            mStatusBarView.setVisibility(mHideStatusBar ? View.GONE : View.VISIBLE);
        }
    }

    protected void addWebViewCore(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        Logger2.log(TAG, "addWebViewCore(): ");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Match-parent height in the vertical container gives the web view all the space left
        // below the header.
        parent.addView(mWebViewCore, layoutParams);
        // Scrolling on the web view core is switched off for this fragment.
        mWebViewCore.setScrollEnable(false);
    }

    /**
     * 移除进度条
     */
    protected void removeProgressBar(ViewGroup parent) {
        Logger2.log(TAG, "removeProgressBar(): ");
        if (parent == null) {
            return;
        }
        // Only direct children of parent are checked; progress bars nested deeper are left in
        // place.
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof WebProgressBar) {
                parent.removeViewAt(i);
            }
        }
    }

    @Override
    protected void buildContent() {
        // 创建WebViewContainerLayout
        mWebViewContainerLayout = (LinearLayout) createWebViewContainerLayout();
        // Each container is added only when both it and its parent exist, since either can be null
        // when mActivity is null.
        mStatusBarLayout = (LinearLayout) createStatusBarLayout();

        if (mWebViewContainerLayout != null && mStatusBarLayout != null) {
            mWebViewContainerLayout.addView(mStatusBarLayout);
        }

        if (mRootLayout != null && mWebViewContainerLayout != null) {
            mRootLayout.addView(mWebViewContainerLayout);
        }

        // Header children are added in this order, so they stack top to bottom as spacer,
        // navigation bar, progress bar.
        addStatusBar(mStatusBarLayout);
        addNavigationBar(mStatusBarLayout);
        addProgressBar(mStatusBarLayout);
        addWebViewCore(mWebViewContainerLayout);
    }

    @Override
    protected BridgeImpl.Builder configBridge(BridgeImpl.Builder builder) {
        // The base configuration runs first; the two listeners then bind the bars created in
        // buildContent, so this must run after the content is built.
        super.configBridge(builder);
        builder.addWebViewListener(new WebNavigationListener(mWebNavigation));
        builder.addWebViewListener(new WebProgressBarListener(mWebProgressBar));
        return builder;
    }

    protected  WebNavigation createNavigationBar(){
        if (mActivity != null) {
            mWebNavigation = new WebNavigation(mActivity);
        }
        return  mWebNavigation;
    }

    protected WebProgressBar createProgressBar(){
        if (mActivity != null) {
            mWebProgressBar = new WebProgressBar(mActivity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayScaler.dpToPx(mActivity, 2));
            mWebProgressBar.setLayoutParams(layoutParams);
        }
        return mWebProgressBar;
    }

    protected ViewGroup createStatusBar() {
        if (mActivity != null) {
            mStatusBarView = new LinearLayout(mActivity);
            // 获取状态栏高度
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);

            // 如果不能获得高度，就简单的设置一个24dp
            if (statusBarHeight <= 0) {
                statusBarHeight = DisplayScaler.dpToPx(mActivity, 24);
            }

            // Full width and exactly the status-bar height, so the navigation bar starts below the
            // system status bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            mStatusBarView.setLayoutParams(params);
        }
        return mStatusBarView;
    }

    protected ViewGroup createStatusBarLayout() {
        if (mActivity != null) {
            mStatusBarLayout = new LinearLayout(mActivity);
            // Wrap-content height lets the header collapse when its children are GONE.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mStatusBarLayout.setLayoutParams(params);
            mStatusBarLayout.setOrientation(LinearLayout.VERTICAL);
        }

        return mStatusBarLayout;
    }

    protected ViewGroup createWebViewContainerLayout() {
        if (mActivity != null) {
            mWebViewContainerLayout = new LinearLayout(mActivity);
            // Fills the root so the web view below the header can take the remaining height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebViewContainerLayout.setLayoutParams(params);
            mWebViewContainerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        return mWebViewContainerLayout;
    }

    protected void hideNavigation(boolean hide) {
        if (mWebNavigation != null) {
            mWebNavigation.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    protected void hideProgressBar(boolean hide) {
        if (mWebProgressBar != null) {
            mWebProgressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }
   
    @Override
    protected void load(@Nullable Bundle savedInstanceState) {
        super.load(savedInstanceState);
        if(mWebNavigation != null){
            // The navigation bar is bound to the bridge only after super.load, which lets
            // getBridge return the bridge built during loading.
            mWebNavigation.init(getBridge());
            // A fixed 40dp height replaces any layout params set earlier, and the colors come from
            // the arguments (0 when absent).
            int defaultHeight = DisplayScaler.dpToPx(mActivity, 40);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    defaultHeight);
            mWebNavigation.setLayoutParams(layoutParams);
            mWebNavigation.setBackgroundColor(mNavigationBackground);
            mWebNavigation.setTitleColor(mNavigationTitleColor);
        }
    }
   
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is loaded without an activity or web view, and an empty or null URL leaves the
        // web view blank.
        if(mActivity == null || mWebViewCore == null){
            return;
        }
        if (StringUtils.isNotEmpty(mLoadUrl)) {
            mWebViewCore.loadUrl(mLoadUrl);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read right after base creation, so the fields are set before buildContent
        // and load use them.
        handleBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
