/*
 * Shows an ad landing page in a web panel that slides in over the player and removes it again when
 * closed. The constructor binds views from the parent layout and wires the background gestures and
 * the close button. initWebView must create the panel before loadUrl, which otherwise returns
 * without doing anything. loadUrl stores the ad, configures and attaches the panel, then aligns
 * and animates it in according to the config's show area. Closing goes through hide(), animated or
 * immediate, which blanks the page. release destroys the panel and the resize helper.
 */
package com.iqiyi.video.adview.view.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.GPhoneCommonOverlayView;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.util.LandWebviewResizeHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import org.teldetix.video.mode.PlayerGlobals;

public class GphoneAdLandWebView {
    private static final String TAG = "{GphoneAdLandWebView}";
    /**
     * Navigation to this scheme is intercepted in onUrlLoading and closes the panel at once, with
     * no slide-out.
     */
    private static final String AD_CLOSE_URL = "iqiyi://adclose";
    /**
     * Milliseconds used both for the slide animations and for the delay in hideWeb, so the
     * listener is told about the close when the slide-out ends.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Loaded when hiding so the previous landing page stops running while the container is gone.
     */
    private static final String EMPTY_URL = "about:blank";
    private View mFullBackgroundView;
    private FragmentActivity mActivity;
    private ViewGroup mParentLayout;

    private RelativeLayout mAdWebviewLayout;
    private RelativeLayout mAdWebviewContainer;
    private ImageView mAdWebviewFoldImg;
    private ImageView mRightCloseImg;
    private QYWebviewCorePanel mAdWebViewPage;
    private GestureDetector mBgGestureDetector;
    private CupidAD mCupidCommonOverlayAd;
    private DetailWebViewListener mDetailWebViewListener;
    /**
     * Created lazily in adjustKeyboardResize and dropped in release, so a later show creates a
     * fresh helper.
     */
    private LandWebviewResizeHelper mWebviewResizeHelper;
    private GphoneAdLandWebViewConfig mWebViewConfig;
    /**
     * Optional; while null, a double tap on the background does nothing.
     */
    private IAdInvoker mAdInvoker;

    public GphoneAdLandWebView(FragmentActivity activity, ViewGroup parentLayout, GphoneAdLandWebViewConfig config, DetailWebViewListener listener) {
        mActivity = activity;
        mParentLayout = parentLayout;
        mDetailWebViewListener = listener;
        mWebViewConfig = config;
        initView();
    }

    /**
     * Each show registers the container with the helper; hide() and release() balance this with
     * onWebviewHide.
     */
    private void adjustKeyboardResize() {
        if (mWebviewResizeHelper == null) {
            mWebviewResizeHelper = new LandWebviewResizeHelper();
        }
        mWebviewResizeHelper.onWebviewShow(mActivity, mAdWebviewContainer);
    }

    /**
     * Anchors the layout horizontally by show area: 1 aligns right, 2 centers and 3 aligns left.
     * It does nothing until an ad has been stored by loadUrl.
     */
    private void alignWebviewInParent() {
        if (mCupidCommonOverlayAd != null) {
            final int lpShowArea = mWebViewConfig.getLpShowArea();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdWebviewLayout.getLayoutParams();
            // The params object is reused across loads, so old rules are cleared first; otherwise
            // a right rule from an earlier ad would stay next to a new left rule.
            if (lpShowArea != 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            switch (lpShowArea) {
                case 0:
                    break;
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                    break;
                case 2:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                    break;
                case 3:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    break;
            }
            mAdWebviewLayout.setLayoutParams(params);
        }
    }

    /**
     * Starts the animated hide and posts the close callback ANIMATION_DURATION later, so the
     * caller reacts only after the panel has slid out.
     */
    private void hideWeb() {
        hide(true);
        mFullBackgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDetailWebViewListener.onAdDetailWebViewClosed();
            }
        }, ANIMATION_DURATION);
    }

    /**
     * Slides the layout out toward the side it is anchored to and, once the animation ends, hides
     * the container and blanks the page. With no ad or show area 0, isValidAdData fails and
     * nothing happens here. For example, area 1 at a density of 3 moves 320dp, which is 960px, to
     * the right; area 2 drops by the display height; area 3 moves 960px to the left.
     */
    private void hideWebviewWithAnimation() {
        if (isValidAdData() && mAdWebviewLayout != null && mAdWebviewContainer != null) {
            int width = DensityUtil.dpToPx(320f);
            float endXDelta = 0;
            float endYDelta = 0;
            int lpShowArea = mWebViewConfig.getLpShowArea();
            switch (lpShowArea) {
                case 0:
                    break;
                case 1:
                    endXDelta = width;
                    break;
                case 2:
                    endYDelta = ScreenUtil.getDisplayHeight(PlayerGlobals.appContext);
                    break;
                case 3:
                    endXDelta = width * -1;
                    break;
            }
            // Deltas are relative to the view's own position, so the slide runs from where it sits
            // to the off-screen offset.
            TranslateAnimation animation = new TranslateAnimation(0, endXDelta, 0, endYDelta);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            mAdWebviewLayout.startAnimation(animation);
        }
    }

    /**
     * Finds the container and, if it is not yet in the hierarchy, inflates the stub and looks
     * again; the layout must supply one or the other, because the container is used without a
     * further null check.
     */
    private void initView() {
        mAdWebviewContainer = mParentLayout.findViewById(R.id.player_module_ad_webview_container);
        if (mAdWebviewContainer == null) {
            ViewStub viewStub = mParentLayout.findViewById(R.id.player_module_webview_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            mAdWebviewContainer = mParentLayout.findViewById(R.id.player_module_ad_webview_container);
        }
        mAdWebviewLayout = mAdWebviewContainer.findViewById(R.id.player_module_ad_webview_layout);
        mFullBackgroundView = mParentLayout.findViewById(R.id.player_module_ad_webview_full_transparent_bg);
        mAdWebviewFoldImg = mParentLayout.findViewById(R.id.player_ad_land_webview_fold_close);
        mAdWebviewFoldImg.setVisibility(View.GONE);
        mRightCloseImg = mParentLayout.findViewById(R.id.player_ad_land_webview_right_close);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdWebviewLayout.getLayoutParams();
        // Zero right margin keeps a right-aligned panel (area 1) flush with the parent edge, so a
        // 320dp slide moves it fully off-screen.
        params.rightMargin = 0;
        // The detector is assigned further down, but this listener only runs on a later touch,
        // after the constructor has finished.
        mFullBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " , click backgroud -> Hide webview and notify.");
                return mBgGestureDetector.onTouchEvent(event);
            }
        });
        mRightCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
            }
        });

        mBgGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // 必须要返回true
                PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " mBgGestureDetector gesture detector onDown ");
                // Consuming ACTION_DOWN keeps the background receiving the rest of the gesture;
                // without it neither a single nor a double tap would be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, "mBgGestureDetector gesture detector on double tap ");
                // Passes the inverse of the current playing state to playOrPause, so each double
                // tap toggles playback.
                if (mAdInvoker != null) {
                    boolean isPlay = mAdInvoker.getCurrentState().isOnPlaying();
                    mAdInvoker.playOrPause(!isPlay);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, "mBgGestureDetector gesture detector on single tap confirmed ");
                hideWeb();
                return true;
            }
        });

    }

    /**
     * True only once loadUrl has stored an ad and the show area is non-zero; both slide animations
     * depend on this.
     */
    private boolean isValidAdData() {
        if (mCupidCommonOverlayAd == null) {
            return false;
        }
        int layoutAlign = mWebViewConfig.getLpShowArea();
        return layoutAlign != 0;
    }

    /**
     * For the close scheme the panel is hidden at once and the listener is told immediately, since
     * there is no animation to wait for. Returning true marks the URL as handled; any other URL
     * returns false and is left to the panel.
     */
    private boolean onUrlLoading(String url) {
        if (StringUtils.equals(AD_CLOSE_URL, url)) {
            hide(false);
            mDetailWebViewListener.onAdDetailWebViewClosed();
            return true;
        }
        return false;
    }

    /**
     * Replaces the panel's callback. Only two hooks act: pageFinished re-applies the alpha now
     * that an ad may be set, and urlLoading routes through onUrlLoading.
     */
    private void setWebviewClient() {
        if (mAdWebViewPage != null) {
            mAdWebViewPage.mCallback = new QYWebviewCorePanel.Callback() {
                @Override
                public void pageStarted(QYWebviewCorePanel webviewCorePanel, WebView webView, String s, Bitmap bitmap) {
                }

                @Override
                public void pageFinished(QYWebviewCorePanel webviewCorePanel, WebView webView, String url) {
                    updateDetailPageAlpha();
                }

                @Override
                public void onProgressChange(QYWebviewCorePanel webviewCorePanel, int i) {

                }

                @Override
                public void onTitleChange(QYWebviewCorePanel webviewCorePanel, String s) {
                }

                @Override
                public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {

                }

                @Override
                public void receivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

                }

                @Override
                public void loadResource(WebView view, String url) {

                }

                @Override
                public boolean urlLoading(QYWebviewCorePanel webviewCorePanel, WebView webView, String s) {
                    return onUrlLoading(s);
                }

                @Override
                public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
                    // Supplies no response of its own for any request.
                    return null;
                }

            };
        }
    }

    /**
     * Mirrors the hide animation: the layout starts at the off-screen offset for its show area and
     * slides back to 0. The container is made visible right after the animation starts, under the
     * same conditions.
     */
    private void showWebviewWithAnimation() {
        if (isValidAdData() && mAdWebviewLayout != null && mAdWebviewContainer != null) {
            int width = DensityUtil.dpToPx(320f);
            float startXDelta = 0;
            float startYDelta = 0;
            int lpShowArea = mWebViewConfig.getLpShowArea();
            switch (lpShowArea) {
                case 0:
                    break;
                case 1:
                    startXDelta = width;
                    break;
                case 2:
                    startYDelta = ScreenUtil.getDisplayHeight(PlayerGlobals.appContext);
                    break;
                case 3:
                    startXDelta = width * -1;
                    break;
            }
            TranslateAnimation animation = new TranslateAnimation(startXDelta, 0, startYDelta, 0);
            animation.setDuration(ANIMATION_DURATION);
            mAdWebviewLayout.startAnimation(animation);
            mAdWebviewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no ad, or an ad that is not a target ad, the layout is fully opaque. For a target ad in
     * inner-H5 mode with a lucency between 0 and 1, the alpha is 1 minus the lucency; for example,
     * 0.3 gives 0.7. Any other case leaves the alpha unchanged.
     */
    private void updateDetailPageAlpha() {
        if (mAdWebviewLayout == null) {
            return;
        }
        if (mCupidCommonOverlayAd == null || !mCupidCommonOverlayAd.isTargetAd()) {
            mAdWebviewLayout.setAlpha(1.0F);
            return;
        }
        if (mWebViewConfig.isInnerH5()) {
            double lpLucency = mWebViewConfig.getLpLucency();
            if (lpLucency >= 0.0D && lpLucency <= 1.0D) {
                mAdWebviewLayout.setAlpha(1.0F - (float) lpLucency);
                return;
            }
        }
    }

    /**
     * The immediate branch hides and blanks the page at once. The resize helper is told
     * immediately in both branches, not when the animation ends.
     */
    public void hide(boolean withAnimation) {
        PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " hide. withAnimation:", withAnimation);
        if (mAdWebviewContainer != null) {
            if (withAnimation) {
                hideWebviewWithAnimation();
            } else {
                mAdWebviewContainer.setVisibility(View.GONE);
                if (mAdWebViewPage != null) {
                    mAdWebViewPage.loadUrl(EMPTY_URL);
                }
            }
        }
        if (mWebviewResizeHelper != null) {
            mWebviewResizeHelper.onWebviewHide();
        }
    }

    /**
     * Creates the panel only once and reuses it across loads, but installs a new callback and
     * resets the alpha on every call. The alpha is opaque at this point unless an ad was stored
     * earlier.
     */
    public void initWebView() {
        if (mAdWebViewPage == null) {
            mAdWebViewPage = new QYWebviewCorePanel(mActivity, mActivity);
        }
        setWebviewClient();
        updateDetailPageAlpha();
    }

    /**
     * Returns silently on a null ad, an empty URL, or a panel not yet made by initWebView.
     */
    public void loadUrl(CupidAD cupidAD, String loadUrl) {
        if (cupidAD == null || StringUtils.isEmpty(loadUrl)) {
            return;
        }
        if (mAdWebViewPage == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " loadUrl:", loadUrl);
        // Stored before alignment and the show animation, since both check for it.
        mCupidCommonOverlayAd = cupidAD;
        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder()
                .setPlaySource(mWebViewConfig.getPlaySource())
                .setADAppName(mWebViewConfig.getAppName())
                .setADMonitorExtra(mCupidCommonOverlayAd.getTunnel())
                .setPackageName(mWebViewConfig.getPackageName())
                .setAdExtrasInfo(mCupidCommonOverlayAd.getAdExtrasInfo())
                .setIsCatchJSError(false)
                .setLoadUrl(loadUrl)
                .setServerId("webivew")
                .setIsCommercial(1)
                .setShowOrigin(false)
                .setThemeTransparent(false)
                .setEntrancesClass(GPhoneCommonOverlayView.class.getName() + ",GPhoneCommonOverlayView")
                .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                .setDisableAutoAddUnsafeParams(true)
                .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE);
        // Show type "1" with a non-target ad gives the page a transparent theme.
        if (TextUtils.equals(mWebViewConfig.getLpShowType(), "1")) {
            if (!cupidAD.isTargetAd()) {
                builder.setThemeTransparent(true);
            }
        }
        // Direct-download ads that are not award ads get a bottom button that uses the
        // click-through URL as their download URL.
        if (cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && !AdPlayDataUtils.isAwardAd(cupidAD.getOrderChargeType())) {
            builder.setShowBottomBtn(true)
                    .setDownloadUrl(cupidAD.getClickThroughUrl());
        } else {
            builder.setShowBottomBtn(false);
        }
        // May turn the button back on after the branch above: any non-award ad whose extras
        // mention appInfo shows it, even when it is not a direct-download ad.
        if (!AdPlayDataUtils.isAwardAd(cupidAD.getOrderChargeType()) && !TextUtils.isEmpty(cupidAD.getAdExtrasInfo()) && cupidAD.getAdExtrasInfo().contains("appInfo")) {
            builder.setShowBottomBtn(true);
        }
        CommonWebViewConfiguration commonWebViewConfiguration = builder.build();
        mAdWebViewPage.setWebViewConfiguration(commonWebViewConfiguration);
        PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, "loadUrl: ", loadUrl);
        mAdWebViewPage.loadUrl(loadUrl);
        alignWebviewInParent();
        // The same panel instance is re-added on each load; removing children first keeps addView
        // from rejecting a child that already has this parent.
        mAdWebviewLayout.removeAllViews();
        RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAdWebviewLayout.addView(mAdWebViewPage, webviewLayoutParams);
        // Runs after the panel is attached and aligned, so the slide starts from the final
        // anchored position.
        showWebviewWithAnimation();
        adjustKeyboardResize();
    }

    /**
     * After this, loadUrl returns early until initWebView creates a new panel.
     */
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " release");
        if (mAdWebViewPage != null) {
            mAdWebViewPage.destroy();
            mAdWebViewPage = null;
        }
        if (mWebviewResizeHelper != null) {
            mWebviewResizeHelper.onWebviewHide();
            mWebviewResizeHelper = null;
        }
    }

    public void setmAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    /**
     * Fired by the background tap and the close button, after the slide-out delay, and by the
     * close URL at once; the public hide() does not fire it.
     */
    public interface DetailWebViewListener {
        void onAdDetailWebViewClosed();
    }
}
