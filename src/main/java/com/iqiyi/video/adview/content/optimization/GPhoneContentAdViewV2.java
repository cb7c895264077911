/*
 * Shows an H5 content ad in a container laid over the player, hosting the creative in a
 * QYWebviewCorePanel. setAdPresenter must run first because it supplies the cooperate manager that
 * updateAdModel asks whether the ad may show now; if the answer is no, loading waits for
 * mCooperateListener.show(). Once loaded, the page talks back through the JS bridge, and
 * parseADCreative turns its actions into showing, clicks, resizes and closes. calculateSize places
 * the container from the player size and the ad's scale fields, and reports the rectangle to the
 * cooperate manager. Visibility depends on shared flags for showing, cooperate hiding and load
 * success, plus the portrait rule in doNotShowPortraitAd.
 */
package com.iqiyi.video.adview.content.optimization;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IContentAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.network5.NetworkUtils2;

import logging.Logger2;

import config.PlayerConfigProvider;

/**
 * One instance owns one inflated container and at most one web view at a time; updateAdModel
 * replaces the current ad, and destroyContentAd clears all per-ad state.
 */
public class GPhoneContentAdViewV2 implements IContentAdView {
    private static final String TAG = "{GPhoneContentAdViewV2}";
    private RelativeLayout mContentAdContainer;
    /**
     * Gates "ad_jump" actions: clicks from the page are ignored until the page reports
     * "ad_start_animate_finish".
     */
    private boolean mCanClick = false;
    /**
     * False means destroyContentAd only asks the page to close; true lets it tear everything down.
     * updateAdModel resets it to false, and release, a "timeout" close or mLoadTimeoutRunnable set
     * it to true.
     */
    private boolean mCanClose = false;
    private CupidAD<ContentAD> mCupidContentAd;
    private ContentAD mContentAd;
    private boolean mIsFullScreen;
    private boolean mIsVR;
    private boolean mIsAdShowing;
    private boolean mIsHideByCooperate;
    /**
     * Set by the page's "ad_load_success"; changeVideoSize only shows and resizes the container
     * once this is true.
     */
    private boolean mH5LoadSucceed;
    /**
     * Share of the computed width the page asked to keep via "ad_resize". Only values strictly
     * between 0 and 1 take effect, and updateAdModel resets it to 1.
     */
    private float mH5ResizeWidthScale = 1;
    /**
     * True once updateAdView has run for the current ad, so a deferred mCooperateListener.show()
     * does not load the creative a second time.
     */
    private boolean mAdInitialized = false;
    /**
     * The ad that a pending close was requested for; mLoadTimeoutRunnable compares it by identity
     * with mCupidContentAd so a stale timeout cannot close a newer ad.
     */
    private CupidAD<ContentAD> mCloseRequestedAd;
    private static final String JSBRIDGE_AD_INTERACT = "JSBRIDGE_AD_INTERACT";
    /**
     * An ad whose getCacheCreative() equals this value is loaded from the local ad cache directory
     * instead of its remote URL.
     */
    private static final int CACHE_CREATIVE_CODE = 1;

    private QYWebviewCorePanel mWebView;
    //JS关闭广告的超时时间（毫秒）
    private static final int JS_LOAD_TIMEOUT = 3000;
    private IAdInvoker mAdInvoker;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private ICooperateManager mAdCooperateManager;

    /**
     * Inflating a ViewStub replaces it in its parent, so only one instance can be built per parent
     * view; a second lookup of the same id would not find the stub.
     */
    public GPhoneContentAdViewV2(View parentView, IAdInvoker adInvoker,
                                 IScheduledAsyncTask asyncTask, boolean isFullScreen) {
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = asyncTask;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        //h5广告容器通过ViewStub加载
        ViewStub adContainerStub = parentView.findViewById(R.id.player_module_content_ad_container);
        mContentAdContainer = (RelativeLayout) adContainerStub.inflate();

        mIsFullScreen = isFullScreen;
    }

    /*-----------------------------IContentAdView-----------------------------*/
    @Override
    public void updateAdModel(CupidAD<ContentAD> cupidContentAD, boolean isFullScreen) {
        // A null ad is ignored and the current ad, if any, stays as it is. This method needs
        // mAdCooperateManager to have been set through setAdPresenter, because it is used below
        // without a null check.
        if (null == cupidContentAD) {
            return;
        }
        mIsFullScreen = isFullScreen;
        mCupidContentAd = cupidContentAD;
        mContentAd = cupidContentAD.getCreativeObject();
        mCanClose = false;
        mH5ResizeWidthScale = 1;
        mAdInitialized = false;
        // The cooperate item keyed 96 is reused if the manager already holds it; otherwise a new
        // one is created that carries mCooperateListener, so the manager can later show or hide
        // this view.
        AdItem adItem = mAdCooperateManager.getItem(96);
        if (adItem == null) {
            adItem = new AdItem(96, null, mCooperateListener);
        }
        if (mContentAdContainer != null) {
            // Clears the previous ad's views before the cooperate decision, so a deferred ad shows
            // nothing until it is loaded.
            mContentAdContainer.removeAllViews();
        }
        // The cooperate manager decides whether this ad may show now; when it may not, nothing is
        // loaded and mAdInitialized stays false, and visibility is driven later through
        // mCooperateListener.
        boolean canShowThisAd = mAdCooperateManager.showOrAdd(adItem);
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", can show this ad ? ", canShowThisAd);
        if (canShowThisAd) {
            updateAdView();
            mAdInitialized = true;
        }
    }

    /**
     * The cooperate manager comes from the presenter; with a null presenter the manager field
     * keeps its previous value.
     */
    @Override
    public void setAdPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mAdPresenter = presenter;
        if (mAdPresenter != null) {
            mAdCooperateManager = mAdPresenter.getAdCooperateManager();
        }
    }

    @Override
    public void updateVr(int isVideoVR) {

    }

    @Override
    public void setVRSubject(VRSubject subject) {

    }

    /**
     * The video dimensions are not used; the size comes from the presenter's player width and
     * height inside calculateSize.
     */
    @Override
    public void changeVideoSize(boolean isVr, boolean isToFull, int videoWidth, int videoHeight) {
        changeVideoSize(isVr, isToFull);
    }

    @Override
    public void switchToPip(boolean isToPip) {

    }


    @Override
    public void hideAdViews() {

    }

    /**
     * Only hides the container; mIsAdShowing stays true, so onActivityResume can bring it back.
     */
    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", onActivityPause. adShowing:", mIsAdShowing);
        if (mIsAdShowing) {
            if (mContentAdContainer != null) {
                mContentAdContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", onActivityResume. adShowing:", mIsAdShowing, ", mIsHideByCooperate:", mIsHideByCooperate);
        // Resume restores visibility only when the ad was showing, is not hidden by cooperation
        // and is not suppressed in portrait.
        if (mIsAdShowing && !mIsHideByCooperate) {
            if(!doNotShowPortraitAd()){
                if (mContentAdContainer != null) {
                    mContentAdContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Setting mCanClose first makes destroyContentAd skip the ask-the-page phase and tear down at
     * once.
     */
    @Override
    public void release() {
        mCanClose = true;
        mH5LoadSucceed = false;
        destroyContentAd();
        if (mContentAdContainer != null) {
            mContentAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void postEvent(int type, Bundle data) {

    }

    @Override
    public void memberStatusChange() {

    }

    /**
     * Applies only in portrait, where this config flag alone sets visibility; in full screen it
     * leaves the container as it is.
     */
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyADConfig) {
        if (!mIsFullScreen) {
            if (qyADConfig.showContentAdInPortrait()) {
                mContentAdContainer.setVisibility(View.VISIBLE);
            } else {
                mContentAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /*------------------------------------------------------------------------*/

    private void initWebviewAndLoadUrl(String url) {
        // The order matters: the web view must be added to the container before calculateSize,
        // which casts the view's layout params to RelativeLayout params.
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " initWebviewAndLoadUrl:", url);
        initWebview(url);
        // initWebview creates nothing when the invoker has no activity, and then nothing is added
        // or loaded.
        if (mWebView == null) {
            return;
        }
        addView(mWebView, null);
        mWebView.loadUrl(url);//load content info (including Ad content)

        calculateSize(mWebView);
    }

    private void initWebview(String url) {
        // The panel is created once per ad; destroyContentAd nulls it so the next ad gets a fresh
        // one. The activity must be a FragmentActivity because of the cast below.
        if (mWebView == null && mAdInvoker.getActivity() != null) {
            FragmentActivity activity = (FragmentActivity) mAdInvoker.getActivity();
            mWebView = new QYWebviewCorePanel(activity, activity);

            CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                    .setPlaySource(mContentAd.getPlaySource())
                    .setADAppName(mContentAd.getAppName())
                    .setADMonitorExtra(mCupidContentAd.getTunnel())
                    .setAdExtrasInfo(mCupidContentAd.getAdExtrasInfo())
                    .setIsCatchJSError(false)
                    .setLoadUrl(url)
                    .setServerId("webivew")
                    .setIsCommercial(1)
                    .setShowOrigin(false)
                    .setThemeTransparent(true)
                    .setHidePregessBar(true)
                    .setShowBottomBtn(false)
                    .setEntrancesClass("GPhoneContentAdView")
                    .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                    .setDisableAutoAddUnsafeParams(true)
                    .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                    .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE)
                    .build();
            mWebView.setWebViewConfiguration(configuration);
            if (mWebView.getWebview() != null) {
                if (mWebView.getWebview().getSettings() != null) {
                    // With no caching, each load fetches the creative again rather than showing a
                    // stored copy.
                    mWebView.getWebview().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }
                mWebView.getWebview().setWebViewClient(new WebViewClient() {
                    // A load error is reported as an HTTP failure against the current ad's
                    // creative URL, not against failingUrl.
                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        Logger2.log("PLAY_SDK_AD_OVERLAY", TAG, "loading url failure, url : ", failingUrl, " errcode :", errorCode);
                        if (null != mCupidContentAd) {
                            CupidDeliver.deliverAd(mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                                    -1, mCupidContentAd.getCreativeObject().getCreativeUrl());
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });

            }
            // Registers the page-to-native callback under JSBRIDGE_AD_INTERACT; destroyContentAd
            // unregisters it by the same name.
            QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_AD_INTERACT,
                    new QYWebviewCoreBridgerAgent.Callback() {
                        @Override
                        public void invoke(Activity activity, QYWebviewCorePanel panel, final JSONObject arguments, final QYWebviewCoreCallback callback) {
                            if (null != arguments && null != mWebView) {
                                // Posting to the web view runs parseADCreative on the UI thread,
                                // since it changes views and layout params.
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseADCreative(arguments, callback);
                                    }
                                });
                            }
                        }
                    });


        }
    }

    /**
     * Clearing first keeps the container holding only the given view; a null params value means
     * the view fills the container.
     */
    private void addView(View view, RelativeLayout.LayoutParams params) {
        mContentAdContainer.removeAllViews();
        if (null == params) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        mContentAdContainer.addView(view, params);
    }

    /**
     * Returns null without changing layout when there is no ad or no presenter. Otherwise it
     * writes the size into the container's own layout params object and copies width and height
     * onto the given view's params.
     */
    private RelativeLayout.LayoutParams calculateSize(View view) {
        if (null == mCupidContentAd) {
            return null;
        }
        if (null == mAdPresenter) {
            return null;
        }
        RelativeLayout.LayoutParams layoutParams = null;
        int screenWidth = mAdPresenter.getPlayerWidth();
        int screenHeight = mAdPresenter.getPlayerHeight();


        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " calculateSize. mIsFullScreen:", mIsFullScreen, ", adId:",
                mCupidContentAd.getAdId(), ", screenWidth: ", screenWidth, ", screenHeight: ", screenHeight,
                ", mH5ResizeWidthScale:", mH5ResizeWidthScale);

        // In VR mode the player area is halved in both directions before any scaling.
        if (mIsVR) {
            screenWidth /= 2;
            screenHeight /= 2;
        }
        // The maximum box is the player size times the ad's max scales; for example, a 1000x600
        // player with scales 0.4 and 0.3 gives a 400x180 box.
        int containerWidth = (int) (screenWidth * mContentAd.getMaxWidthScale());
        int containerHeight = (int) (screenHeight * mContentAd.getMaxHeightScale());
        // A zero width or height from the ad falls back to the box size, so the ratio is then
        // computed against the box itself.
        int imageWidth = mContentAd.getWidth() != 0 ? mContentAd.getWidth() : containerWidth;
        int imageHeight = mContentAd.getHeight() != 0 ? mContentAd.getHeight() : containerHeight;

        double ratio = AdUiUtils.calculateImageRatio(imageWidth, imageHeight, containerWidth, containerHeight);
        // This is the container's own params object, changed in place below; it is not passed to
        // setLayoutParams.
        layoutParams = (RelativeLayout.LayoutParams) mContentAdContainer.getLayoutParams();
        layoutParams.width = (int) (imageWidth * ratio);
        layoutParams.height = (int) (imageHeight * ratio);
        // The ad is centred on the point (xScale, yScale) of the player. With a 1000-wide player,
        // xScale 0.5 and a width of 300, leftMargin is 500 - 150 = 350.
        layoutParams.leftMargin = (int) (screenWidth * mContentAd.getxScale() - layoutParams.width / 2.0);
        layoutParams.topMargin = (int) (screenHeight * mContentAd.getyScale() - layoutParams.height / 2.0);
        // The page's width scale is applied after the margins, so the left edge stays where it was
        // and only the right side shrinks; 300 at 0.5 becomes 150.
        if (mH5ResizeWidthScale > 0 && mH5ResizeWidthScale < 1) {
            layoutParams.width = (int) (layoutParams.width * mH5ResizeWidthScale);
        }

        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "calculateSize", " ; width =  ", layoutParams.width, " , height = ", layoutParams.height,
                " , left = ", layoutParams.leftMargin, " , top = ", layoutParams.topMargin);

        // The view's params only get width and height; its position comes from the container's
        // margins.
        RelativeLayout.LayoutParams previousParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        previousParams.width = layoutParams.width;
        previousParams.height = layoutParams.height;
        view.setLayoutParams(previousParams);
        view.requestLayout();

        // Reports the on-screen rectangle, including any page-requested width reduction, so other
        // ads can coordinate with it.
        updateAdCategoryCoordinate(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);

        double transparencyRatio = mContentAd.getTransparency();
        // Transparency is the share to fade out; 0.25 gives alpha 0.75. Values of 0 or 1 and above
        // leave alpha unchanged.
        if (transparencyRatio > 0 && transparencyRatio < 1) {
            mContentAdContainer.setAlpha((float) (1 - transparencyRatio));
        }
        return layoutParams;
    }

    //ContentAd 点击外链
    private void handleClickEvents(CupidAD<ContentAD> cupidAd) {
        //判断网络
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            return;
        }
        if (null == cupidAd || null == cupidAd.getCreativeObject()) {
            return;
        }
        if (!clickUrlIsValid(cupidAd)) {
            return;
        }
        // Clicks are dropped silently when the config provider's state equals 2.
        if (PlayerConfigProvider.getInstance().getState() == 2) {
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " ContentAd clicked. adId:", cupidAd.getAdId(), "");

        // The click pingback is sent before the click is handled, so it is recorded whatever the
        // click handler then does.
        sendAdClickPingback(cupidAd);

        PlayerCupidAdParams adParams = generateParams(cupidAd);
        // mIsShowHalf is always false for clicks from this view.
        adParams.mIsShowHalf = false;
        CupidClickEvent.onAdClicked(PlayerGlobals.appContext, adParams, mAdPresenter);
    }

    /**
     * Returns null for a missing ad or creative; handleClickEvents has already checked both, so it
     * never receives null here.
     */
    private PlayerCupidAdParams generateParams(CupidAD<ContentAD> cupidAd) {
        if (cupidAd == null || cupidAd.getCreativeObject()==null) {
            return null;
        }
        PlayerCupidAdParams params = new PlayerCupidAdParams();
        params.mAdId = cupidAd.getAdId();
        params.mCupidClickThroughType = cupidAd.getClickThroughType();
        params.mCupidClickThroughUrl = cupidAd.getClickThroughUrl();
        params.mCupidType = 4111;
        params.mCupidTunnel = cupidAd.getTunnel();
        params.mGamaCenterAdType = "ad_content";
        params.mAppIcon = cupidAd.getCreativeObject().getAppIcon();
        params.mAppName = cupidAd.getCreativeObject().getAppName();
        params.mPackageName = cupidAd.getCreativeObject().getPackageName();
        params.mQipuId = cupidAd.getClickThroughUrl();
        params.mDeeplink = cupidAd.getCreativeObject().getDeeplink();

        params.mOrderItemType = cupidAd.getOrderItemType();
        params.mOrderChargeType = cupidAd.getOrderChargeType();
        params.mNeedDialog = cupidAd.isNeedDialog();
        params.mAdExtrasInfo = cupidAd.getAdExtrasInfo();
        params.mEnableDownloadForDownloadTypeAd = cupidAd.isEnableDownloadForDownloadTypeAd();
        params.mEnableWebviewForDownloadTypeAd = cupidAd.isEnableWebviewForDownloadTypeAd();
        params.mDetailPage = cupidAd.getCreativeObject().getDetailPage();
        // For direct-download ads the click-through URL also serves as the APK download URL.
        if (cupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            params.mApkDownloadUrl = cupidAd.getClickThroughUrl();
        }
        params.negativeFeedbackConfigs = cupidAd.getNegativeFeedbackConfigs();
        params.deeplinkNewFlag = cupidAd.getCreativeObject().getDeeplinkNewFlag();
        return params;
    }

    private boolean clickUrlIsValid(CupidAD<ContentAD> cupidAd) {
        if (null != cupidAd) {
            String url = cupidAd.getClickThroughUrl();
            int clickType = cupidAd.getClickThroughType();
            // An empty click URL is still valid for VIP and deeplink click types.
            if (!StringUtils.isEmpty(url)
                    || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                    || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
                return true;
            }
        }
        return false;
    }

    // @param resizeScale  resize之后的宽度占原始宽度的比例,取值为(0,1)
    private void resizeContainerAndWebview(float resizeScale) {
        // Values outside (0, 1) are ignored, matching the range check in parseADCreative.
        if (resizeScale <= 0 || resizeScale >= 1) {
            return;
        }

        if (mContentAdContainer != null && mWebView != null) {
            ViewGroup.LayoutParams containerLP = mContentAdContainer.getLayoutParams();
            // This scales the current width, which may already be reduced. calculateSize later
            // reapplies the scale to its own freshly computed width.
            int originalWidth = containerLP.width;
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "resizeContainerAndWebview. originalWidth:", originalWidth, "; resizeScale:", resizeScale);
            if (originalWidth > 0) {
                // For example, a 300 pixel width with scale 0.5 becomes 150; a non-positive width
                // such as MATCH_PARENT is left as it is.
                containerLP.width = (int) (originalWidth * resizeScale);
                mContentAdContainer.setLayoutParams(containerLP);

                ViewGroup.LayoutParams webviewLP = mWebView.getLayoutParams();
                webviewLP.width = containerLP.width;
                mWebView.setLayoutParams(webviewLP);

                // Asks the page to redraw itself at the new width; the call's result is only
                // logged.
                evaluateJavascript("REPAINT_AD()");
            }
        }
    }

    private void evaluateJavascript(String function) {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "evaluateJavascript function:", function);
        if (mWebView == null || mWebView.getWebview() == null) {
            return;
        }

        // An IllegalStateException from the web view is logged and swallowed, so a failed script
        // call never reaches the caller.
        try {
            mWebView.getWebview().evaluateJavascript(function,
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "evaluateJavascript onReceiveValue:", value);
                        }
                    });
        } catch (IllegalStateException e) {
            PlayerSdkLog.e("PLAY_SDK_AD_CONTENT", TAG, "exception when evaluateJavascript", e);
            e.printStackTrace();
        }
    }

    /**
     * Suppression applies only in portrait with a current ad; in full screen this always returns
     * false.
     */
    boolean doNotShowPortraitAd(){
        if(!mIsFullScreen && mCupidContentAd != null){
            if(mAdInvoker != null){
                QYPlayerADConfig qyConfig = mAdInvoker.getAdConfig();
                if(qyConfig!= null && !qyConfig.showContentAdInPortrait()){
                    return true;
                }
            }
            // A half-overlay switch of 0 suppresses the portrait ad even when the player config
            // allows it.
            if(mCupidContentAd.getHalfOverlaySwitch() == 0){
                return true;
            }
        }
        return false;
    }

    /* 视频大小发生变化时 */
    public void changeVideoSize(boolean isVr, boolean isToFull) {
        // Nothing changes without a current ad, and mIsVR and mIsFullScreen then keep their old
        // values.
        if (null == mCupidContentAd){
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " changeVideoSize isToFull:", isToFull,
                    ", mH5LoadSucceed:", mH5LoadSucceed, ", mIsHideByCooperate:", mIsHideByCooperate);

        // The new mode is stored before the portrait check, since doNotShowPortraitAd reads
        // mIsFullScreen.
        mIsVR = isVr;
        mIsFullScreen = isToFull;
        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " changeVideoSize doNotShowPortraitAd!");
            mContentAdContainer.setVisibility(View.GONE);
            return;
        }

        // Each call that reaches this branch resizes the ad and sends another show pingback.
        if (!mIsHideByCooperate && mH5LoadSucceed) {
            mContentAdContainer.setVisibility(View.VISIBLE);
            calculateSize(mWebView);//更新广告显示大小
            sendAdShowPingback();
        }
    }

    public void destroyContentAd() {
        // Closing is two-phase: while mCanClose is false and a web view exists this only asks the
        // H5 page to close itself and schedules a forced close after JS_LOAD_TIMEOUT; the teardown
        // below runs only after mCanClose has been set to true by release(), a "timeout" reason or
        // mLoadTimeoutRunnable.
        if (!mCanClose && null != mWebView) {
            closeWebView("close_button");
            return;
        }

        // The bridge is unregistered together with the panel, so a later page message cannot reach
        // this view.
        if (null != mWebView) {
            mWebView.destroy();
            QYWebviewCoreBridgerAgent.shareIntance().unregisterAll(JSBRIDGE_AD_INTERACT);
            mWebView = null;
        }

        // onUIDestroy only hides the container.
        if (null != mCupidContentAd && null != mContentAd) {
            onUIDestroy();
        }

        mIsAdShowing = false;
        // This must run before mCupidContentAd is cleared, because it reads the ad's category.
        removeAdCategoryCoordinate();
        mCupidContentAd = null;
        mContentAd = null;
        mH5LoadSucceed = false;
        mCloseRequestedAd = null;
    }

    private void sendAdShowPingback() {
        if (null == mCupidContentAd) {
            return;
        }
        // Directed outside-video ads report their show through the presenter; every other ad type
        // sends a start event directly.
        if (CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD != mCupidContentAd.getOutsideAdType()) {
            CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidContentAd);
            CupidDeliver.deliverAd(mCupidContentAd.getAdId(), AdEvent.AD_EVENT_START, pingbackParams);
        } else {
            if (null != mAdPresenter) {
                mAdPresenter.onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType.OUTSIDE_AD_SHOW, mCupidContentAd.getAdId());
            }
        }
    }

    private void sendAdClickPingback(CupidAD<ContentAD> cupidAd) {
        if (null == cupidAd) {
            return;
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        // Counts the click twice: once through the statistics tool with code 10 and once as a
        // click event to CupidDeliver.
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(cupidAd, playerInfo, 10), mIsFullScreen);

        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), cupidAd);
        CupidDeliver.deliverAd(cupidAd.getAdId(), AdEvent.AD_EVENT_CLICK, pingbackParams);
    }

    /**
     * Close reporting reuses the click pingback data builder with code 11, then sends a complete
     * event for the ad.
     */
    private void sendAdClosePingback() {
        if (null == mCupidContentAd) {
            return;
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidContentAd, playerInfo, 11), mIsFullScreen);

        CupidDeliver.deliverAd(mCupidContentAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
    }

    /**
     * The show statistics are sent here, before the page has loaded; the start pingback comes
     * later from showWebview.
     */
    private void updateAdView() {
        if (null == mCupidContentAd) {
            return;
        }
        String creativeUrl = mContentAd.getCreativeUrl();
        if (TextUtils.isEmpty(creativeUrl)) {
            return;
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidContentAd, playerInfo), mIsFullScreen);

        // A cached creative is loaded by its file name from the ad cache directory as a file URI,
        // in place of the network URL.
        if (mCupidContentAd.getCacheCreative() == CACHE_CREATIVE_CODE) {
            String urlLastSegment = StorageUtils.getUriLastSegment(creativeUrl);
            String externalFilesDir = StorageUtils.getPlayerExternalFilesDir(PlayerGlobals.appContext, "puma/cube_cache/ad_cache");
            creativeUrl = Uri.parse("file://" + externalFilesDir + urlLastSegment).toString();
        }
        // The loading event carries the URL actually loaded, local or remote.
        CupidDeliver.deliverAd(mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, creativeUrl);

        // Loads the creative, then preloads the ad's landing content through WebViewUtils.
        initWebviewAndLoadUrl(creativeUrl);
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidContentAd);
    }

    /**
     * Drops this ad category's rectangle from item 96 and tells the manager; when no rectangles
     * remain, the whole item is removed from the manager.
     */
    private void removeAdCategoryCoordinate() {
        if (null != mCupidContentAd) {
            int adCategory = mCupidContentAd.getAdCategory();
            AdItem adItem = mAdCooperateManager.getItem(96);
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " removeAdCategoryCoordinate. adCategory: ",
                    adCategory, " adItem: ", adItem);
            if (adItem != null) {
                adItem.removeCategoryCoordinate(adCategory);
                mAdCooperateManager.notifyAdItemUpdated(adItem);
                if (adItem.categoryCoordinateEmpty()) {
                    PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG,
                            ", removeAdCategoryCoordinate. categoryCoordinateEmpty! removeAd(COMMON_OVERLAY)");
                    mAdCooperateManager.removeAd(adItem);
                }
            }
        }
    }

    /**
     * Does nothing when there is no ad or the manager no longer holds item 96, for example after
     * removeAdCategoryCoordinate removed it.
     */
    private void updateAdCategoryCoordinate(int left, int top, int right, int bottom) {
        if (null != mCupidContentAd) {
            int adCategory = mCupidContentAd.getAdCategory();
            AdCoordinate adCoordinate = new AdCoordinate(left, top, right, bottom);
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " updateAdCategoryCoordinate. category: ", adCategory,
                    ", adCoordinate: ", adCoordinate);
            AdItem adItem = mAdCooperateManager.getItem(96);
            if (adItem != null) {
                adItem.updateCategoryCoordinate(adCategory, adCoordinate);
                mAdCooperateManager.notifyAdItemUpdated(adItem);
            }
        }
    }

    /*--------------------------JS接口-----------------------------*/

    private void parseADCreative(JSONObject json, QYWebviewCoreCallback callback) {
        // Messages that arrive after the ad or web view is gone are ignored; unknown actions fall
        // through with no effect.
        if (null == mCupidContentAd || null == mWebView) {
            return;
        }
        String action = json.optString("ad_action");
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " h5 invoke native [action]:", action,
                " [reason]:", json.optString("reason"),
                " [close_reason]:", json.optString("ad_close_reason"),
                json);
        // A successful page load is what first makes the ad visible, unless it is suppressed in
        // portrait.
        if (StringUtils.equals("ad_load_success", action)) {
            mH5LoadSucceed = true;
            showWebview(); //通知播放器可以显示了
        } else if (StringUtils.equals("ad_load_failed", action)) {
            CupidDeliver.deliverAd(mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                    -1, mContentAd.getCreativeUrl());
        } else if (StringUtils.equals("ad_start_animate_finish", action)) {
            mCanClick = true;
        } else if (StringUtils.equals("ad_close", action)) {
            String closeReason = json.optString("ad_close_reason");
            closeWebView(closeReason);
        } else if (StringUtils.equals("ad_jump", action)) {
            // Jumps sent before the start animation finishes are dropped, not queued.
            if (mCanClick) {
                dealClickEvent(json.optString("ad_jump_action"));
            }
        } else if (StringUtils.equals("ad_resize", action)) {
            JSONObject adSize = json.optJSONObject("ad_size");
            if (adSize != null) {
                // A missing width defaults to 1.0, which is stored but causes no resize.
                mH5ResizeWidthScale = (float) adSize.optDouble("width", 1.0);
                if (mH5ResizeWidthScale > 0 && mH5ResizeWidthScale < 1) {
                    resizeContainerAndWebview(mH5ResizeWidthScale);
                }
            }

        }
    }

    /* h5传入的jump_action：
     *  0 --按广告原有点击逻辑处理
     *  1 --仅下载
     *  2 --仅落地页
     *  3 --落地页和下载均可
     *  4 --仅点击上报
     */
    private void dealClickEvent(String jumpAction) {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " dealClickEvent jump_action:", jumpAction);
        // Cases 1 to 3 change the ad's download and landing-page flags before the usual click
        // path, so those flags stay changed for later clicks on the same ad.
        switch (jumpAction) {
            case "0":
                handleClickEvents(mCupidContentAd);
                return;
            case "1":
                //下载
                mCupidContentAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidContentAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(mCupidContentAd);
                return;
            case "2":
                //落地页
                mCupidContentAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidContentAd.setEnableDownloadForDownloadTypeAd(false);
                handleClickEvents(mCupidContentAd);
                return;
            case "3":
                //落地页和下载
                mCupidContentAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidContentAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(mCupidContentAd);
                break;
            case "4":
                sendAdClickPingback(mCupidContentAd);
                return;
            // Any other value, including an empty string for a missing field, does nothing.
            default:
        }
    }

    /**
     * In portrait with suppression the container is hidden and mIsAdShowing is left as it was;
     * otherwise it is shown, marked as showing and the start pingback is sent.
     */
    private void showWebview() {
        if(doNotShowPortraitAd()){
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " showWebview but doNotShowPortraitAd!");
            mContentAdContainer.setVisibility(View.GONE);
        } else {
            mContentAdContainer.setVisibility(View.VISIBLE);
            mIsAdShowing = true;
            sendAdShowPingback();
        }

    }

    /* @param reason 为timeout时直接关闭广告，否则通知js执行广告关闭逻辑，并在超时后强制关闭
     */
    private void closeWebView(String reason) {
        // Nothing happens without a web view or a scheduler, so the close request is then dropped.
        if (null == mWebView || null == mScheduledAsyncTask) {
            return;
        }
        //--------加载超时处理start
        if (TextUtils.equals("timeout", reason)) {
            // A "timeout" reason skips the page and closes at once, sending the close pingback
            // first.
            mCanClose = true;
            closeContentAd();
        } else {
            // Any other reason first lets the page run its close logic; the page is expected to
            // answer with its own "ad_close", and the timer forces the close after
            // JS_LOAD_TIMEOUT.
            String jsLoadStr = "javascript:NOTIFY_AD_CREATIVE({action: 'ad_close'})";
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "loading js : ", jsLoadStr);
            mWebView.loadUrlWithOutFilter(jsLoadStr);
            // Records which ad this close belongs to, so the timer can tell whether that ad is
            // still current.
            mCloseRequestedAd = mCupidContentAd;
            mScheduledAsyncTask.executeInMainThread(mLoadTimeoutRunnable, JS_LOAD_TIMEOUT);
        }

        //------------加载超时处理end
    }

    /**
     * Runs on the main thread after JS_LOAD_TIMEOUT. It does nothing if teardown already cleared
     * mCloseRequestedAd or a different ad has replaced the one that asked to close.
     */
    private Runnable mLoadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", load timeout ");
            if (mCloseRequestedAd == null || mCloseRequestedAd != mCupidContentAd) {
                return;
            }
            mCanClose = true;
            closeContentAd();
        }
    };

    /**
     * The pingback must go before destroyContentAd, which clears mCupidContentAd, the ad the
     * pingback reads.
     */
    private void closeContentAd() {
        sendAdClosePingback();
        destroyContentAd();
    }

    /**
     * The cooperate manager's hooks: show() may perform a load that updateAdModel deferred, and
     * hide() makes onActivityResume and changeVideoSize keep the container hidden.
     */
    private CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " CooperateListener show");
            // Loads the creative only if updateAdModel was refused by the manager, so an ad is
            // never loaded twice.
            if (!mAdInitialized && mCupidContentAd != null) {
                updateAdView();
                mAdInitialized = true;
            }
            // showWebview runs even before the page reports success, so mIsAdShowing and the start
            // pingback can come before the load finishes.
            showWebview();
            mIsHideByCooperate = false;
            return true;
        }

        @Override
        public void hide() {
            // Only hides the container; the web view and the ad stay loaded so show() can restore
            // them.
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " CooperateListener show");
            if (mContentAdContainer != null) {
                mContentAdContainer.setVisibility(View.GONE);
            }
            mIsHideByCooperate = true;
        }

        @Override
        public void showOrHideWholeCorner(boolean isShowing, boolean b) {
        }
    };

    /**
     * Only hides the container; removing views and destroying the web view are done elsewhere.
     */
    private void onUIDestroy() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " onUIDestroy");
        if (mContentAdContainer != null) {
            mContentAdContainer.setVisibility(View.GONE);
        }
    }
}
