/*
 * Shows a landing-page ad in a WebView inside a container taken from the parent layout, and slides
 * it in and out from the side or bottom that the ad's creative chooses. Callers first call
 * initWebView to create and configure the WebView, then call loadUrl, which stores the ad, loads
 * the page, aligns the layout and animates it in. A touch on the full background, or navigation to
 * AD_CLOSE_URL, hides the page and notifies LandAdWebviewListener with the stored ad. A completed
 * hide loads about:blank into the WebView, and release destroys the WebView so that a later
 * initWebView builds a new one.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.debug.RestartCallback;

public class LandAdWebview {
    private static final String TAG = "";
    private Context mContext;
    private ViewGroup mParentLayout;
    LandAdWebviewListener mLandAdWebviewListener;
    /**
     * The ad last passed to loadUrl; it decides alignment and animation direction, and it is the
     * argument of both close callbacks.
     */
    CupidAD<CommonOverlay> mCupidCommonOverlayAd;
    /**
     * Created lazily by initWebView and set to null by release; loadUrl does nothing while it is
     * null.
     */
    WebView mAdWebViewPage;
    RelativeLayout mAdWebviewContainer;
    TextView mFullBackgroundView;
    private RelativeLayout mAdWebviewLayout;
    /**
     * Loaded on hide to unload the ad page while keeping the WebView for reuse.
     */
    private static final String EMPTY_URL = "about:blank";
    private static final String AD_CLOSE_URL = "";
    /**
     * Length in milliseconds of both slide animations, and also the delay before the
     * background-touch close callback, so that the callback comes after the slide-out has had time
     * to run.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * The parent must already contain the container, layout and background views that initView
     * looks up, since they are used without null checks.
     */
    public LandAdWebview(Context context, ViewGroup parent, LandAdWebviewListener landAdWebviewListener) {
        mContext = context;
        mParentLayout = parent;
        mLandAdWebviewListener = landAdWebviewListener;
        initView();
    }

    private void initView() {
        mAdWebviewContainer = mParentLayout.findViewById(R.id.player_module_ad_webview_container);
        mAdWebviewLayout = mAdWebviewContainer.findViewById(R.id.player_module_ad_webview_layout);
        mFullBackgroundView = mParentLayout.findViewById(R.id.player_module_ad_webview_full_transparent_bg);
        // Any touch on the full background closes the ad; returning false leaves the event for the
        // view's own handling.
        mFullBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (RestartCallback.isDebug()) {
                    RestartCallback.log("PLAY_SDK_AD", TAG, " , click backgroud -> Hide webview and notify. ", mCupidCommonOverlayAd, "");
                }
                hide(true);
                // Waits ANIMATION_DURATION so the listener hears of the close only after the
                // slide-out animation has had time to finish.
                mFullBackgroundView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLandAdWebviewListener != null) {
                            mLandAdWebviewListener.onLandAdWebviewClosed(mCupidCommonOverlayAd);
                        }
                    }
                }, ANIMATION_DURATION);
                return false;
            }
        });
    }

    /**
     * Must run before loadUrl; it reuses an existing WebView but applies all settings and the
     * client again on each call.
     */
    public void initWebView() {
        if (mAdWebViewPage == null) {
            mAdWebViewPage = new WebView(mContext);
        }
        setJavaScript();
        doWebViewSettings();
        setWebviewClient();
    }

    /**
     * Ignores a null ad or an empty URL, and also does nothing before initWebView has run.
     */
    public void loadUrl(CupidAD<CommonOverlay> cupidCommonOverlayAd, String url) {
        if (cupidCommonOverlayAd == null || StringUtils.isEmpty(url)) {
            return;
        }

        if (mAdWebViewPage != null) {
            // Stored before aligning and animating because both steps read the creative's show
            // area from this field.
            mCupidCommonOverlayAd = cupidCommonOverlayAd;

            RestartCallback.log("PLAY_SDK_AD", TAG, "loadUrl: ", url);
            mAdWebViewPage.loadUrl(url);
            alignWebviewInParent();
            // The WebView is detached and re-added on each load so that it sits alone in the
            // layout and fills it.
            mAdWebviewLayout.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mAdWebviewLayout.addView(mAdWebViewPage, layoutParams);
            showWebviewWithAnimation();
        }
    }

    /**
     * With animated true, the container stays visible until the slide-out ends; with false, it
     * disappears at once and the page is unloaded immediately.
     */
    public void hide(boolean animated) {
        if (mAdWebviewContainer != null) {
            if (animated) {
                hideWebviewWithAnimation();
            } else {
                mAdWebviewContainer.setVisibility(View.GONE);
                if (mAdWebViewPage != null) {
                    mAdWebViewPage.loadUrl(EMPTY_URL);
                }
            }
        }
    }

    /**
     * 按广告配置将内置webview靠右、居中或靠左对齐
     */
    private void alignWebviewInParent() {
        // A nonzero show area first clears all three horizontal rules so only the new one applies;
        // 0 keeps whatever rules the layout already had, and a value outside 1 to 3 leaves none
        // set.
        if (mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getCreativeObject() != null) {
            int alignDirection = mCupidCommonOverlayAd.getCreativeObject().getLpShowArea();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mAdWebviewLayout.getLayoutParams();
            if (alignDirection != 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }

            switch (alignDirection) {
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    break;
                case 2:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    break;
                case 3:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    break;
                default:
                    break;
            }
            mAdWebviewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * True only when a creative exists with a nonzero show area; both animations skip all their
     * work otherwise.
     */
    private boolean isValidAdData() {
        if (mCupidCommonOverlayAd == null || mCupidCommonOverlayAd.getCreativeObject() == null ||
                mCupidCommonOverlayAd.getCreativeObject().getLpShowArea() == 0) {
            return false;
        }
        return true;
    }
    /**
     * 动画出现webview
     */
    private void showWebviewWithAnimation() {
        // When this returns early, the container's visibility is left unchanged.
        if (!isValidAdData() || mAdWebviewLayout == null || mAdWebviewContainer == null) {
            return;
        }

        // TranslateAnimation offsets are relative to the layout's final position, so each case
        // starts off screen and ends at 0,0; for example, at density 3, case 1 starts 960 px to
        // the right, case 2 starts one screen height below, and case 3 starts 960 px to the left.
        float fromX = 0;
        float fromY = 0;
        int viewWidth = ScreenTool.dipToPx(320);
        float toX = 0;
        float toY = 0;
        switch (mCupidCommonOverlayAd.getCreativeObject().getLpShowArea()) {
            case 1:
                fromX = viewWidth;
                break;
            case 2:
                fromY = ScreenTool.getScreenHeight(PlayerGlobals.appContext);
                break;
            case 3:
                fromX = viewWidth * (-1);
                break;
            default:
                break;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(ANIMATION_DURATION);

        mAdWebviewLayout.startAnimation(translateAnimation);
        // Set visible right after the animation starts, so the slide plays as the container
        // appears.
        mAdWebviewContainer.setVisibility(View.VISIBLE);
    }
    /**
     * 动画隐藏webview
     */
    private void hideWebviewWithAnimation() {
        // If the ad data fails this check, an animated hide leaves the page showing and loaded.
        if (!isValidAdData() || mAdWebviewLayout == null || mAdWebviewContainer == null) {
            return;
        }

        // Mirrors showWebviewWithAnimation: the slide starts at 0,0 and ends off screen on the
        // side the page came in from.
        float fromX = 0;
        float fromY = 0;
        int viewWidth = ScreenTool.dipToPx(320);
        float toX = 0;
        float toY = 0;
        switch (mCupidCommonOverlayAd.getCreativeObject().getLpShowArea()) {
            case 1:
                toX = viewWidth;
                break;
            case 2:
                toY = ScreenTool.getScreenHeight(PlayerGlobals.appContext);
                break;
            case 3:
                toX = viewWidth * (-1);
                break;
            default:
                break;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mAdWebviewContainer != null) {
                    mAdWebviewContainer.setVisibility(View.GONE);
                    if (mAdWebViewPage != null) {
                        mAdWebViewPage.loadUrl(EMPTY_URL);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAdWebviewLayout.startAnimation(translateAnimation);
    }
    private void setJavaScript() {
        if (mAdWebViewPage != null) {
            try {
                // A failure to enable JavaScript is logged, and the remaining settings are still
                // applied.
                mAdWebViewPage.getSettings().setJavaScriptEnabled(true);
            } catch (Exception e) {
                RestartCallback.logError("PLAY_SDK_AD", new Object[]{TAG, "setJavaScriptEnabled fail," + e.getMessage()});
            }
        }
    }

    private void doWebViewSettings() {
        if (mAdWebViewPage != null) {
            // Wide viewport with overview mode fits the page's width to the view, no-cache mode
            // makes each load fetch afresh, and the transparent background lets the views behind
            // show through.
            mAdWebViewPage.getSettings().setDefaultTextEncodingName("utf-8");
            mAdWebViewPage.getSettings().setUseWideViewPort(true);
            mAdWebViewPage.getSettings().setLoadWithOverviewMode(true);
            mAdWebViewPage.getSettings().setLoadsImagesAutomatically(true);
            mAdWebViewPage.getSettings().setDatabaseEnabled(true);
            mAdWebViewPage.getSettings().setDomStorageEnabled(true);
            mAdWebViewPage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mAdWebViewPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mAdWebViewPage.setBackgroundColor(Color.TRANSPARENT);
            // API-gated settings: media may autoplay without a user gesture from API 17, mixed
            // HTTP and HTTPS content is allowed from API 21, and layout uses narrow columns below
            // API 19 or text autosizing otherwise, falling back to NORMAL if that call throws.
            if (Build.VERSION.SDK_INT >= 17) {
                mAdWebViewPage.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                mAdWebViewPage.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            if (Build.VERSION.SDK_INT < 19) {
                mAdWebViewPage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                try {
                    mAdWebViewPage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                    mAdWebViewPage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
            }
        }
    }

    private void setWebviewClient() {
        if (mAdWebViewPage != null) {
            mAdWebViewPage.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    RestartCallback.log("PLAY_SDK_AD", new Object[]{TAG, "webview client onReceivedSslError"});
                    // Cancelling makes the WebView abandon a load whose certificate check failed.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    // Navigation handling is delegated to urlLoading; a true result stops the
                    // WebView from loading that URL itself.
                    return urlLoading(webView, str);
                }
            });
        }
    }

    /**
     * Compares the whole URL string with AD_CLOSE_URL; on a match, it hides without animation,
     * notifies the listener and returns true, and any other URL returns false so the WebView loads
     * it normally.
     */
    final boolean urlLoading(WebView view, String str) {
        boolean result = false;
        //除了AD_CLOSE_URL,其他的都不做任何处理
        if (StringUtils.equals(AD_CLOSE_URL, (CharSequence) str)) {
            hide(false);
            if (mLandAdWebviewListener != null) {
                mLandAdWebviewListener.onLandAdWebviewClosed(mCupidCommonOverlayAd);
            }
            result = true;
        }
        return result;
    }

    /**
     * Destroys the WebView and clears the field; the container views stay in place, and loadUrl
     * does nothing until initWebView runs again.
     */
    public void release() {
        if (mAdWebViewPage != null) {
            mAdWebViewPage.destroy();
            mAdWebViewPage = null;
        }
    }
}
