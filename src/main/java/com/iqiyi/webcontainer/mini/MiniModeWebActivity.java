/*
 * Hosts a single web page in a full-screen activity, loading the URL passed as the "url" intent
 * extra. The layout stacks, top to bottom, a status-bar spacer, a custom navigation bar and a
 * frame that holds the WebView with a thin progress bar on top. WebView callbacks feed the
 * navigation title, the close button's visibility and the progress bar. updateProgress and a
 * per-load timeout share the progressFinished and pageLoadId fields. Back presses and the nav
 * bar's finish button step back through the page history first and finish the activity only when
 * there is none.
 */
package com.iqiyi.webcontainer.mini;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.cupid.DisplayScaler;
import passport.util.ExceptionLogger;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.widget.WebProgressBar;
import com.iqiyi.webview.widget.WebProgressTimer;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.brivolio.wrap.MixWrappedActivity;

import org.velreren.video.router.router.ActivityRouter;

import app.theme6.DarkModeUtil;

/**
 * Fields are assigned in onCreate while the views are built, and every WebView callback
 * null-checks them before use.
 */
public class MiniModeWebActivity extends MixWrappedActivity {

    private QYWebCustomNav navBar;

    private WebProgressBar progressBar;

    /**
     * Once set, updateProgress ignores further reports until the next page start clears it, so a
     * late lower value cannot shrink a completed bar.
     */
    private boolean progressFinished = false;

    /**
     * Counts page starts so a timeout scheduled for an earlier load can tell it no longer applies.
     */
    private int pageLoadId = 0;

    private WebView webView;

    /**
     * Only API 24 and above get the flag; on older devices the window is left unchanged.
     */
    private void enableSystemBarDrawing() {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    private void initImmersionBar() {
        // The status bar uses dark text only when the app is not in dark mode, so it stays
        // readable against the theme background.
        ImmersionBar.with(this).keyboardEnable(true, 16).statusBarDarkFont(
                !DarkModeUtil.isDarkMode(this), 0f
        ).init();
    }

    private QYWebCustomNav createNavBar() {
        QYWebCustomNav navBar = new QYWebCustomNav(this);
        navBar.init(null);
        navBar.getFinishButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The finish button goes back in history when it can, matching
                        // onBackPressed, while the close button below always finishes.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
        );
        navBar.getCloseButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        return navBar;
    }

    private WebProgressBar createProgressBar() {
        WebProgressBar progressBar = new WebProgressBar(this);
        progressBar.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayScaler.dipToPx(this, 2.0F)
                )
        );
        progressBar.setStartColor(Color.rgb(204, 255, 255));
        progressBar.setEndColor(Color.rgb(48, 204, 0));
        return progressBar;
    }

    protected FrameLayout createContentContainer() {
        final FrameLayout contentView = new FrameLayout(this);
        ViewGroup.LayoutParams contentLayoutParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
        contentView.setLayoutParams(contentLayoutParams);
        return contentView;
    }

    private LinearLayout createRootLayout() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        return rootLayout;
    }

    private View createStatusBarSpacer() {
        final View view = new View(this);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // When the status bar height is unknown (zero or negative), 24dp is used so the nav bar
        // still sits below the system bar.
        if (statusBarHeight <= 0) {
            statusBarHeight = DisplayScaler.dipToPx(this, 24.0F);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
        );
        view.setLayoutParams(layoutParams);
        // The spacer takes the theme background colour so it blends with the drawn-behind status
        // bar area.
        view.setBackgroundColor(
                WebColorUtil.getThemeBackgroundColor(this)
        );
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView() {
        final WebView webView = new WebView(this);
        final WebSettings settings = webView.getSettings();
        // If any setting throws, the exception is logged and the remaining settings in this block,
        // including the user-agent suffix, are not applied; the WebView is still returned and
        // used.
        try {
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(false);

            settings.setLoadWithOverviewMode(true);


            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);

            settings.setUseWideViewPort(true);

            settings.setMediaPlaybackRequiresUserGesture(false);

            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);

            // The dark or light marker is chosen once here, so a theme change while the page is
            // open does not update the user agent.
            String ua = settings.getUserAgentString();
            String currentUa = ua + userAgentSuffix();
            settings.setUserAgentString(currentUa);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                        super.onPageStarted(webView, s, bitmap);
                        // Progress work runs only while the bar is not GONE; the bar is hidden
                        // with INVISIBLE after finishing, so later page starts still reset it.
                        if (progressBar != null && View.GONE != progressBar.getVisibility()) {
                            progressFinished = false;
                            progressBar.setProgress(0.0F);
                            // Each start claims a new id, so a timer from an earlier load sees a
                            // mismatch and does nothing. Example: load A gets id 1, load B starts
                            // and gets id 2, then A's timer fires with 1 != 2 and returns.
                            final int loadId = ++pageLoadId;
                            // Completes the bar if the page is still loading after five seconds
                            WebProgressTimer.setTimeout(
                                    5000L,
                                    new WebProgressTimer.TimerCallback() {
                                        @Override
                                        public void invoke() {
                                            if (loadId != pageLoadId) {
                                                return;
                                            }
                                            updateProgress(100);
                                            progressFinished = true;
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, WebResourceRequest request
                    ) {
                        String url = request.getUrl().toString();
                        // URLs with this prefix are handed to the app router instead of being
                        // loaded, and returning true stops the WebView from navigating; all other
                        // URLs keep the default handling.
                        if (!url.startsWith("iqiyi://mobile/register_business")) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                        ActivityRouter.getInstance().start(
                                MiniModeWebActivity.this, url
                        );
                        return true;
                    }
                }
        );

        webView.setWebChromeClient(
                new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView webView, int progress) {
                        super.onProgressChanged(webView, progress);
                        // The close button shows only when there is history to go back to, because
                        // without history the finish button already closes the page.
                        if (navBar != null && navBar.getCloseButton() != null) {
                            if (MiniModeWebActivity.this.webView != null
                                    && MiniModeWebActivity.this.webView.canGoBack()) {
                                navBar.getCloseButton().setVisibility(View.VISIBLE);
                            } else {
                                navBar.getCloseButton().setVisibility(View.GONE);
                            }
                        }
                        updateProgress(progress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        if (navBar != null) {
                            navBar.setTitleText(title);
                        }
                    }
                }
        );
        // With an empty or missing extra, nothing is loaded and the WebView stays blank.
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    private String userAgentSuffix() {
        if (DarkModeUtil.isDarkMode(this)) {
            return " QYStyleModel/(dark)";
        }
        return " QYStyleModel/(light)";
    }

    /**
     * Reported progress (0 to 100) is scaled by 1.3 and clamped at 100, so the bar completes
     * early. Example: 50 animates to 0.65 over 1500 ms, while 77 becomes 100.1, is clamped to 100
     * and marks the load finished.
     */
    private void updateProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        if (progressFinished) {
            return;
        }
        // Scaled so the bar fills up before the page reports full progress
        float realProgress = progress * 1.3f;
        // The finished flag is set even if the bar is GONE, so later reports for this load are
        // ignored.
        if (realProgress > 100) {
            realProgress = 100;
            progressFinished = true;
        }
        if (View.GONE == progressBar.getVisibility()) {
            return;
        }
        if (100 == realProgress) {
            // The full bar plays a short 300 ms animation, then hides and resets to zero so the
            // next load starts from an empty bar.
            progressBar.animationProgressTo(
                    1.0f,
                    300,
                    new WebProgressBar.ProgressCallback() {
                        @Override
                        public void onAnimationCancel() {
                        }

                        @Override
                        public void onAnimationFinish() {
                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar.setProgress(0.0F);
                        }

                        @Override
                        public void onAnimationStart() {
                        }
                    }
            );
        } else {
            // Each partial update makes the bar visible again, because an earlier completion may
            // have left it INVISIBLE.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animationProgressTo(realProgress / 100, 1500, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSystemBarDrawing();
        initImmersionBar();
        final ViewGroup rootLayout = createRootLayout();
        final ViewGroup contentView = createContentContainer();
        // The root is set as the content view first; the children are added afterwards.
        setContentView(rootLayout);

        rootLayout.addView(createStatusBarSpacer());
        rootLayout.addView(navBar = createNavBar());
        rootLayout.addView(contentView);
        // The progress bar is added after the WebView so the frame draws it on top of the page.
        contentView.addView(webView = createWebView());
        contentView.addView(progressBar = createProgressBar());
    }

    @Override
    protected void onDestroy() {
        // Tear-down hides the view, drops its history and child views, and only then destroys it,
        // so no further drawing or navigation happens on a destroyed WebView.
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
