/*
 * Shows a content ad as an HTML creative in a web panel laid over the player, sized and placed
 * from the creative's scale fields relative to the player size. updateAdModel stores the ad and
 * registers cooperate item 96. When the cooperate manager allows display, either at once or later
 * through the listener's show, updateAdView reports loading, builds the panel, loads the creative
 * URL and lays it out. After that the page drives the lifecycle through the JSBRIDGE_AD_INTERACT
 * bridge: load success makes the container visible, jump actions trigger click handling, and close
 * requests run a JS handshake with a 3-second fallback before destroyContentAd tears down.
 * mCupidContentAd, mContentAd and mWebView are shared state, and most paths check them for null
 * before acting.
 */
package com.iqiyi.video.adview.content;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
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

public class GPhoneContentAdView implements IContentAdView {
    private static final int CACHE_CREATIVE_CODE = 1;
    private static final int JS_LOAD_TIMEOUT = 3000;
    /**
     * Name under which the page's native callbacks are registered with the shared bridge agent in
     * initWebview and removed again in destroyContentAd.
     */
    private static final String JSBRIDGE_AD_INTERACT = "JSBRIDGE_AD_INTERACT";
    private static final String TAG = "{GPhoneContentAdView}";
    private ICooperateManager mAdCooperateManager;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Set only when the page reports ad_start_animate_finish; until then ad_jump messages are
     * ignored. updateAdModel does not reset it.
     */
    private boolean mCanClick = false;
    /**
     * Gate for destroyContentAd: while false and a panel exists, a destroy request only asks the
     * page to close; the timeout path, a "timeout" close reason and release set it to true to
     * force real teardown.
     */
    private boolean mCanClose = false;
    private ContentAD mContentAd;
    private RelativeLayout mContentAdContainer;
    private CupidAD<ContentAD> mCupidContentAd;
    /**
     * True after the page reports ad_load_success; changeVideoSize only re-shows and re-lays out
     * the ad once this is set, and teardown clears it.
     */
    private boolean mH5LoadSucceed;
    /**
     * Width factor taken from the page's ad_resize message. Only values strictly between 0 and 1
     * shrink the width, and 1.0 means no change. It is reset for each new ad.
     */
    private float mH5ResizeWidthScale = 1.0f;
    /**
     * Set by showWebview and cleared on teardown; pause and resume use it to decide whether the
     * container should be hidden or restored.
     */
    private boolean mIsAdShowing;
    private boolean mIsFullScreen;
    /**
     * True while the cooperate manager has hidden this ad, so onActivityResume and changeVideoSize
     * must not make the container visible again.
     */
    private boolean mIsHideByCooperate;
    private boolean mIsVR;
    /**
     * Records whether updateAdView already ran for the current ad, so a later cooperate show only
     * reveals the container instead of building and loading the panel again.
     */
    private boolean mAdInitialized = false;
    /**
     * The ad for which a close handshake is pending; the timeout runnable compares it with the
     * current ad.
     */
    private CupidAD<ContentAD> mClosingAd;
    /**
     * Fallback for when the page does not finish closing itself; closeWebView posts it with a 3000
     * ms delay. It acts only if the pending ad is still the current one. If the page already
     * closed with reason "timeout", teardown has nulled mCupidContentAd, the comparison fails and
     * no second close happens. updateAdModel clears mClosingAd, so a stale timeout from an earlier
     * ad returns. Setting mCanClose before closeContentAd makes destroyContentAd do real teardown
     * instead of another JS request.
     */
    private Runnable mLoadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", GPhoneContentAdView.TAG, ", load timeout ");
            if (GPhoneContentAdView.this.mClosingAd == null || GPhoneContentAdView.this.mClosingAd != GPhoneContentAdView.this.mCupidContentAd) {
                return;
            }
            GPhoneContentAdView.this.mClosingAd = null;
            GPhoneContentAdView.this.mCanClose = true;
            GPhoneContentAdView.this.closeContentAd();
        }
    };
    private IAdInvoker mAdInvoker;
    /**
     * Callbacks through which the cooperate manager arbitrates this item's display against other
     * ad items.
     */
    private CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public void hide() {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", GPhoneContentAdView.TAG, " CooperateListener show");
            if (GPhoneContentAdView.this.mContentAdContainer != null) {
                GPhoneContentAdView.this.mContentAdContainer.setVisibility(View.GONE);
            }
            GPhoneContentAdView.this.mIsHideByCooperate = true;
        }

        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", GPhoneContentAdView.TAG, " CooperateListener show");
            GPhoneContentAdView.this.mIsHideByCooperate = false;
            if (!GPhoneContentAdView.this.mAdInitialized) {
                GPhoneContentAdView.this.updateAdView();
                GPhoneContentAdView.this.mAdInitialized = true;
                return true;
            }
            GPhoneContentAdView.this.showWebview();
            return true;
        }

        @Override
        public void showOrHideWholeCorner(boolean show, boolean showOrHide) {
        }
    };
    /**
     * Created lazily by initWebview and destroyed and nulled in destroyContentAd; while it is
     * non-null, initWebview returns without building a new panel.
     */
    private QYWebviewCorePanel mWebView;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * The container is looked up once from rootView, and every later visibility and layout change
     * works on it. isFullScreen is only the starting mode: updateAdModel and changeVideoSize
     * overwrite it.
     */
    public GPhoneContentAdView(View rootView, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        this.mContentAdContainer = (RelativeLayout) rootView.findViewById(R.id.player_module_content_ad_container);
        this.mIsFullScreen = isFullScreen;
    }

    /**
     * Clears the container first, so it holds at most the one view added here; null params become
     * -1 by -1, which is MATCH_PARENT on both sides.
     */
    private void addView(View view, RelativeLayout.LayoutParams layoutParams) {
        this.mContentAdContainer.removeAllViews();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        }
        this.mContentAdContainer.addView(view, layoutParams);
    }

    /**
     * Sizes and places the ad, returning the container params, or null with nothing changed when
     * there is no ad or presenter. Example: a 1000x600 player with max scales 0.3 and 0.2 gives a
     * 300x120 max box, and a creative width and height of 0 fall back to that box. Both sides are
     * then multiplied by the one ratio from AdUiUtils.calculateImageRatio, so the aspect ratio is
     * kept.
     */
    private RelativeLayout.LayoutParams calculateSize(View view) {
        int scaledWidth;
        int scaledHeight;
        if (this.mCupidContentAd == null || this.mAdPresenter == null) {
            return null;
        }
        int playerWidth = this.mAdPresenter.getPlayerWidth();
        int playerHeight = this.mAdPresenter.getPlayerHeight();
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " calculateSize. mIsFullScreen:", Boolean.valueOf(this.mIsFullScreen), ", adId:", Integer.valueOf(this.mCupidContentAd.getAdId()), ", screenWidth: ", Integer.valueOf(playerWidth), ", screenHeight: ", Integer.valueOf(playerHeight), ", mH5ResizeWidthScale:", Float.valueOf(this.mH5ResizeWidthScale));
        // In VR mode both player dimensions are halved before any scale is applied, which halves
        // both the max box and the anchor point below.
        if (this.mIsVR) {
            playerWidth /= 2;
            playerHeight /= 2;
        }
        double maxWidth = this.mContentAd.getMaxWidthScale() * playerWidth;
        double maxHeight = this.mContentAd.getMaxHeightScale() * playerHeight;
        // A nonzero creative width or height is used as the base size; zero falls back to the
        // corresponding max dimension.
        if (this.mContentAd.getWidth() != 0) {
            scaledWidth = this.mContentAd.getWidth();
        } else {
            scaledWidth = (int) maxWidth;
        }
        if (this.mContentAd.getHeight() != 0) {
            scaledHeight = this.mContentAd.getHeight();
        } else {
            scaledHeight = (int) maxHeight;
        }
        double ratio = AdUiUtils.calculateImageRatio(scaledWidth, scaledHeight, (int) maxWidth, (int) maxHeight);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) this.mContentAdContainer.getLayoutParams();
        containerLayoutParams.width = (int) (scaledWidth * ratio);
        containerLayoutParams.height = (int) (scaledHeight * ratio);
        // The margins centre the box on the point at fractions xScale and yScale of the player.
        // Example: width 300 and xScale 0.5 on a 1000-wide player give leftMargin 500 - 150 = 350.
        // Margins are computed before the H5 shrink, so a shrink keeps the left edge and narrows
        // from the right.
        containerLayoutParams.leftMargin = (int) ((playerWidth * this.mContentAd.getxScale()) - (containerLayoutParams.width / 2.0d));
        containerLayoutParams.topMargin = (int) ((playerHeight * this.mContentAd.getyScale()) - (containerLayoutParams.height / 2.0d));
        if (this.mH5ResizeWidthScale > 0.0f && this.mH5ResizeWidthScale < 1.0f) {
            containerLayoutParams.width = (int) (containerLayoutParams.width * this.mH5ResizeWidthScale);
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "calculateSize", " ; width =  ", Integer.valueOf(containerLayoutParams.width), " , height = ", Integer.valueOf(containerLayoutParams.height), " , left = ", Integer.valueOf(containerLayoutParams.leftMargin), " , top = ", Integer.valueOf(containerLayoutParams.topMargin));
        // The view must already carry RelativeLayout params; in initWebviewAndLoadUrl, addView
        // assigns them before this runs.
        RelativeLayout.LayoutParams webviewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        webviewLayoutParams.width = containerLayoutParams.width;
        webviewLayoutParams.height = containerLayoutParams.height;
        view.setLayoutParams(webviewLayoutParams);
        view.requestLayout();
        // Reports the occupied rectangle (left, top, right, bottom) to the cooperate item, so
        // other ads can take this area into account.
        updateAdCategoryCoordinate(containerLayoutParams.leftMargin, containerLayoutParams.topMargin, containerLayoutParams.leftMargin + containerLayoutParams.width, containerLayoutParams.topMargin + containerLayoutParams.height);
        double transparency = this.mContentAd.getTransparency();
        // A transparency strictly between 0 and 1 becomes alpha 1 - t, so 0.3 gives 0.7; other
        // values leave the current alpha untouched.
        if (transparency > 0.0d && transparency < 1.0d) {
            this.mContentAdContainer.setAlpha((float) (1.0d - transparency));
        }
        return containerLayoutParams;
    }

    /**
     * An ad counts as clickable when it has a click URL, or when its type is VIP or deeplink,
     * which pass this check without a URL.
     */
    private boolean clickUrlIsValid(CupidAD<ContentAD> cupidAD) {
        if (cupidAD == null) {
            return false;
        }
        String clickUrl = cupidAD.getClickThroughUrl();
        int clickType = cupidAD.getClickThroughType();
        return !StringUtils.isEmpty(clickUrl) || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value() || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value();
    }

    /**
     * Callers set mCanClose first so destroyContentAd tears down at once. The pingback must go
     * before teardown, because teardown clears mCupidContentAd, which sendAdClosePingback needs.
     */
    private void closeContentAd() {
        sendAdClosePingback();
        destroyContentAd();
    }

    /**
     * A "timeout" reason from the page closes at once. Any other reason sends ad_close to the page
     * through NOTIFY_AD_CREATIVE, remembers the current ad in mClosingAd and schedules the
     * fallback runnable on the main thread after 3000 ms. Nothing happens without a panel or a
     * scheduler.
     */
    private void closeWebView(String closeReason) {
        if (this.mWebView == null || this.mScheduledAsyncTask == null) {
            return;
        }
        if (TextUtils.equals("timeout", closeReason)) {
            this.mCanClose = true;
            closeContentAd();
            return;
        }
        String js = "javascript:NOTIFY_AD_CREATIVE({action: 'ad_close'})";
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "loading js : ", js);
        this.mWebView.loadUrlWithOutFilter(js);
        this.mClosingAd = this.mCupidContentAd;
        this.mScheduledAsyncTask.executeInMainThread(this.mLoadTimeoutRunnable, 3000L);
    }

    /**
     * Maps the page's jump action. "0" clicks with the ad's own download and webview flags, "1"
     * enables download only, "2" webview only and "3" both. "4" sends just the click pingback, and
     * any other string does nothing. The flags are written onto the ad object, so they stay set
     * for later clicks on the same ad.
     */
    private void dealClickEvent(String str) {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " dealClickEvent jump_action:", str);
        // Starts at a value that no case of the second switch matches, so a string the first
        // switch does not recognise falls to default.
        char c = 65535;
        switch (str.hashCode()) {
            case 48:
                if (str.equals("0")) {
                    c = 0;
                    break;
                }
                break;
            case 49:
                if (str.equals("1")) {
                    c = 1;
                    break;
                }
                break;
            case 50:
                if (str.equals("2")) {
                    c = 2;
                    break;
                }
                break;
            case 51:
                if (str.equals("3")) {
                    c = 3;
                    break;
                }
                break;
            case 52:
                if (str.equals("4")) {
                    c = 4;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                handleClickEvents(this.mCupidContentAd);
                return;
            case 1:
                this.mCupidContentAd.setEnableWebviewForDownloadTypeAd(false);
                this.mCupidContentAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(this.mCupidContentAd);
                return;
            case 2:
                this.mCupidContentAd.setEnableWebviewForDownloadTypeAd(true);
                this.mCupidContentAd.setEnableDownloadForDownloadTypeAd(false);
                handleClickEvents(this.mCupidContentAd);
                return;
            case 3:
                this.mCupidContentAd.setEnableWebviewForDownloadTypeAd(true);
                this.mCupidContentAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickEvents(this.mCupidContentAd);
                return;
            case 4:
                sendAdClickPingback(this.mCupidContentAd);
                return;
            default:
                return;
        }
    }

    /**
     * Runs a script in the underlying WebView. The result is only logged, and an
     * IllegalStateException from the call is caught and logged so it does not propagate to the
     * caller.
     */
    private void evaluateJavascript(String function) {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "evaluateJavascript function:", function);
        if (this.mWebView != null && this.mWebView.getWebview() != null) {
            try {
                this.mWebView.getWebview().evaluateJavascript(function, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", GPhoneContentAdView.TAG, "evaluateJavascript onReceiveValue:", result);
                    }
                });
            } catch (IllegalStateException e) {
                PlayerSdkLog.e("PLAY_SDK_AD_CONTENT", TAG, "exception when evaluateJavascript", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the click-related fields into the params that CupidClickEvent consumes, and returns
     * null when the ad or its creative is missing. mQipuId also receives the click-through URL,
     * and mApkDownloadUrl is filled only for the direct-download type.
     */
    private PlayerCupidAdParams generateParams(CupidAD<ContentAD> cupidAD) {
        if (cupidAD == null || cupidAD.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams params = new PlayerCupidAdParams();
        params.mAdId = cupidAD.getAdId();
        params.mCupidClickThroughType = cupidAD.getClickThroughType();
        params.mCupidClickThroughUrl = cupidAD.getClickThroughUrl();
        params.mCupidType = 4111;
        params.mCupidTunnel = cupidAD.getTunnel();
        params.mGamaCenterAdType = "ad_content";
        params.mAppIcon = cupidAD.getCreativeObject().getAppIcon();
        params.mAppName = cupidAD.getCreativeObject().getAppName();
        params.mPackageName = cupidAD.getCreativeObject().getPackageName();
        params.mQipuId = cupidAD.getClickThroughUrl();
        params.mDeeplink = cupidAD.getCreativeObject().getDeeplink();
        params.mOrderItemType = cupidAD.getOrderItemType();
        params.mOrderChargeType = cupidAD.getOrderChargeType();
        params.mNeedDialog = cupidAD.isNeedDialog();
        params.mAdExtrasInfo = cupidAD.getAdExtrasInfo();
        params.mEnableDownloadForDownloadTypeAd = cupidAD.isEnableDownloadForDownloadTypeAd();
        params.mEnableWebviewForDownloadTypeAd = cupidAD.isEnableWebviewForDownloadTypeAd();
        params.mDetailPage = cupidAD.getCreativeObject().getDetailPage();
        if (cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            params.mApkDownloadUrl = cupidAD.getClickThroughUrl();
        }
        params.negativeFeedbackConfigs = cupidAD.getNegativeFeedbackConfigs();
        params.deeplinkNewFlag = cupidAD.getCreativeObject().getDeeplinkNewFlag();
        return params;
    }

    /**
     * Drops the click when the network is unavailable, the ad has no creative or no usable click
     * target, or the player config state is 2. Otherwise it sends the click pingback and then
     * opens the target with mIsShowHalf false.
     */
    private void handleClickEvents(CupidAD<ContentAD> ad) {
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            return;
        }
        if (ad == null || ad.getCreativeObject() == null || !clickUrlIsValid(ad) || config.PlayerConfigProvider.getInstance().getState() == 2) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " ContentAd clicked. adId:", Integer.valueOf(ad.getAdId()), "");
        sendAdClickPingback(ad);
        PlayerCupidAdParams playerCupidAdParams = generateParams(ad);
        playerCupidAdParams.mIsShowHalf = false;
        CupidClickEvent.onAdClicked(PlayerGlobals.appContext, playerCupidAdParams, this.mAdPresenter);
    }

    /**
     * Builds the panel at most once per ad and needs an activity, which the cast requires to be a
     * FragmentActivity. The configuration makes the panel a transparent, bare view: no progress
     * bar, no bottom button and no origin display. Cache mode 2 is WebSettings.LOAD_NO_CACHE, so
     * the creative is always fetched fresh.
     */
    private void initWebview(String str) {
        if (this.mWebView != null || this.mAdInvoker.getActivity() == null) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) this.mAdInvoker.getActivity();
        this.mWebView = new QYWebviewCorePanel(activity, activity);
        CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder().setPlaySource(this.mContentAd.getPlaySource()).setADAppName(this.mContentAd.getAppName()).setADMonitorExtra(this.mCupidContentAd.getTunnel()).setAdExtrasInfo(this.mCupidContentAd.getAdExtrasInfo()).setIsCatchJSError(false).setLoadUrl(str).setServerId("webivew").setIsCommercial(1).setShowOrigin(false).setThemeTransparent(true).setHidePregessBar(true).setShowBottomBtn(false).setEntrancesClass("GPhoneContentAdView").setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch()).setDisableAutoAddUnsafeParams(true).setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP).setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE).build();
        this.mWebView.setWebViewConfiguration(configuration);
        if (this.mWebView.getWebview() != null) {
            if (this.mWebView.getWebview().getSettings() != null) {
                this.mWebView.getWebview().getSettings().setCacheMode(2);
            }
            // Keeps default URL handling; a load error is reported to the delivery system as
            // CREATIVE_FAILURE_HTTP_ERROR with the creative URL.
            this.mWebView.getWebview().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }

                @Override
                public void onReceivedError(WebView webVeiw, int errcode, String s, String url) {
                    Logger2.log("PLAY_SDK_AD_OVERLAY", GPhoneContentAdView.TAG, "loading url failure, url : ", url, " errcode :", Integer.valueOf(errcode));
                    if (GPhoneContentAdView.this.mCupidContentAd != null) {
                        CupidDeliver.deliverAd(GPhoneContentAdView.this.mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, GPhoneContentAdView.this.mCupidContentAd.getCreativeObject().getCreativeUrl());
                    }
                }
            });
        }
        // Messages from the page arrive through this callback and are posted through the panel's
        // View.post, so parseADCreative runs on the UI thread. A message with null data, or one
        // that arrives when no panel exists, is dropped.
        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_AD_INTERACT, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webViewCorePanel, final JSONObject data, final QYWebviewCoreCallback callback) {
                if (data != null && GPhoneContentAdView.this.mWebView != null) {
                    GPhoneContentAdView.this.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            GPhoneContentAdView.this.parseADCreative(data, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * The order matters: build, attach (which gives the panel the RelativeLayout params that
     * calculateSize edits), load, then size. Visibility is not changed here; showWebview does that
     * once the page reports ad_load_success.
     */
    private void initWebviewAndLoadUrl(String adCreativeUrl) {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " initWebviewAndLoadUrl:", adCreativeUrl);
        initWebview(adCreativeUrl);
        if (this.mWebView == null) {
            return;
        }
        addView(this.mWebView, null);
        this.mWebView.loadUrl(adCreativeUrl);
        calculateSize(this.mWebView);
    }

    /**
     * Only hides the container; its children are cleared when the next ad arrives in
     * updateAdModel.
     */
    private void onUIDestroy() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " onUIDestroy");
        if (this.mContentAdContainer != null) {
            this.mContentAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the page's ad_action; unknown actions are ignored. A load failure reports an
     * error but leaves the container as it is. For ad_resize, the width factor is stored and
     * applied at once only when it lies in (0, 1); for example, 0.5 turns a 300 px container into
     * 150 px. Because it is stored, calculateSize also applies it on later layouts.
     */
    private void parseADCreative(JSONObject creative, QYWebviewCoreCallback jsCallback) {
        if (this.mCupidContentAd == null || this.mWebView == null) {
            return;
        }
        String action = creative.optString("ad_action");
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " h5 invoke native [action]:", action, " [reason]:", creative.optString("reason"), " [close_reason]:", creative.optString("ad_close_reason"), creative);
        if (StringUtils.equals("ad_load_success", action)) {
            this.mH5LoadSucceed = true;
            showWebview();
        } else if (StringUtils.equals("ad_load_failed", action)) {
            CupidDeliver.deliverAd(this.mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, this.mContentAd.getCreativeUrl());
        } else if (StringUtils.equals("ad_start_animate_finish", action)) {
            this.mCanClick = true;
        } else if (StringUtils.equals("ad_close", action)) {
            closeWebView(creative.optString("ad_close_reason"));
        } else if (StringUtils.equals("ad_jump", action)) {
            if (this.mCanClick) {
                dealClickEvent(creative.optString("ad_jump_action"));
            }
        } else if (StringUtils.equals("ad_resize", action)) {
            JSONObject adSize = creative.optJSONObject("ad_size");
            if (adSize != null) {
                this.mH5ResizeWidthScale = (float) adSize.optDouble("width", 1.0d);
                if (this.mH5ResizeWidthScale > 0.0f && this.mH5ResizeWidthScale < 1.0f) {
                    resizeContainerAndWebview(this.mH5ResizeWidthScale);
                }
            }
        }
    }

    /**
     * Removes this ad's category rectangle from item 96 and notifies the manager; when no
     * rectangles remain, the whole item is removed. Needs mAdCooperateManager from setAdPresenter.
     */
    private void removeAdCategoryCoordinate() {
        if (this.mCupidContentAd != null) {
            int category = this.mCupidContentAd.getAdCategory();
            AdItem adItem = this.mAdCooperateManager.getItem(96);
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " removeAdCategoryCoordinate. adCategory: ", Integer.valueOf(category), " adItem: ", adItem);
            if (adItem != null) {
                adItem.removeCategoryCoordinate(category);
                this.mAdCooperateManager.notifyAdItemUpdated(adItem);
                if (adItem.categoryCoordinateEmpty()) {
                    PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", removeAdCategoryCoordinate. categoryCoordinateEmpty! removeAd(COMMON_OVERLAY)");
                    this.mAdCooperateManager.removeAd(adItem);
                }
            }
        }
    }

    /**
     * Shrinks the current width in place and leaves the height unchanged. It runs only when the
     * width is positive, so MATCH_PARENT or WRAP_CONTENT values are skipped. REPAINT_AD then lets
     * the page lay itself out again. calculateSize multiplies its freshly computed width, so the
     * factor never compounds.
     */
    private void resizeContainerAndWebview(float resizeScale) {
        if (resizeScale <= 0.0f || resizeScale >= 1.0f || this.mContentAdContainer == null || this.mWebView == null) {
            return;
        }
        ViewGroup.LayoutParams containerLp = this.mContentAdContainer.getLayoutParams();
        int originalWidth = containerLp.width;
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, "resizeContainerAndWebview. originalWidth:", Integer.valueOf(originalWidth), "; resizeScale:", Float.valueOf(resizeScale));
        if (originalWidth > 0) {
            int resizeWidth = (int) (originalWidth * resizeScale);
            containerLp.width = resizeWidth;
            this.mContentAdContainer.setLayoutParams(containerLp);
            ViewGroup.LayoutParams webviewLp = this.mWebView.getLayoutParams();
            webviewLp.width = resizeWidth;
            this.mWebView.setLayoutParams(webviewLp);
            evaluateJavascript("REPAINT_AD()");
        }
    }

    /**
     * Reports a click on two channels: the statistics tool with code 10 and the delivery system
     * with AD_EVENT_CLICK. Player info is optional and is null without an invoker.
     */
    private void sendAdClickPingback(CupidAD<ContentAD> cupidContentAd) {
        PlayerInfo playerInfo;
        if (cupidContentAd == null) {
            return;
        }
        if (this.mAdInvoker != null) {
            playerInfo = this.mAdInvoker.getPlayerInfo();
        } else {
            playerInfo = null;
        }
        this.mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(cupidContentAd, playerInfo, 10), this.mIsFullScreen);
        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), cupidContentAd);
        CupidDeliver.deliverAd(cupidContentAd.getAdId(), AdEvent.AD_EVENT_CLICK, pingbackParams);
    }

    /**
     * Reports a close as code 11 to the statistics tool and as AD_EVENT_COMPLETE to the delivery
     * system, and does nothing once the ad has been cleared.
     */
    private void sendAdClosePingback() {
        PlayerInfo playerInfo;
        if (this.mCupidContentAd == null) {
            return;
        }
        if (this.mAdInvoker != null) {
            playerInfo = this.mAdInvoker.getPlayerInfo();
        } else {
            playerInfo = null;
        }
        this.mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(this.mCupidContentAd, playerInfo, 11), this.mIsFullScreen);
        CupidDeliver.deliverAd(this.mCupidContentAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
    }

    /**
     * Outside-video-directed ads report their show through the presenter instead of the delivery
     * system. Each call reports again, and both showWebview and changeVideoSize call it.
     */
    private void sendAdShowPingback() {
        if (this.mCupidContentAd != null) {
            if (this.mCupidContentAd.getOutsideAdType() != CupidConstants.OutsideAdType.OUTSIDE_VIDEO_DIRECTED_AD) {
                CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), this.mCupidContentAd);
                CupidDeliver.deliverAd(this.mCupidContentAd.getAdId(), AdEvent.AD_EVENT_START, pingbackParams);
            } else if (this.mAdPresenter != null) {
                this.mAdPresenter.onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType.OUTSIDE_AD_SHOW, this.mCupidContentAd.getAdId());
            }
        }
    }

    /**
     * The portrait rules are checked on every show, so a show request can end with the container
     * hidden.
     */
    private void showWebview() {
        if (doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " showWebview but doNotShowPortraitAd!");
            this.mContentAdContainer.setVisibility(View.GONE);
            return;
        }
        this.mContentAdContainer.setVisibility(View.VISIBLE);
        this.mIsAdShowing = true;
        sendAdShowPingback();
    }

    /**
     * Does nothing until item 96 has been registered with the cooperate manager.
     */
    private void updateAdCategoryCoordinate(int left, int top, int right, int bottom) {
        if (this.mCupidContentAd != null) {
            int category = this.mCupidContentAd.getAdCategory();
            AdCoordinate adCoordinate = new AdCoordinate(left, top, right, bottom);
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " updateAdCategoryCoordinate. category: ", Integer.valueOf(category), ", adCoordinate: ", adCoordinate);
            AdItem adItem = this.mAdCooperateManager.getItem(96);
            if (adItem != null) {
                adItem.updateCategoryCoordinate(category, adCoordinate);
                this.mAdCooperateManager.notifyAdItemUpdated(adItem);
            }
        }
    }

    /**
     * Returns without loading when the ad is missing or its creative URL is empty. The show
     * statistics are sent when loading starts, before the page reports success.
     */
    private void updateAdView() {
        PlayerInfo playerInfo;
        if (this.mCupidContentAd == null) {
            return;
        }
        String url = this.mContentAd.getCreativeUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (this.mAdInvoker != null) {
            playerInfo = this.mAdInvoker.getPlayerInfo();
        } else {
            playerInfo = null;
        }
        this.mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(this.mCupidContentAd, playerInfo), this.mIsFullScreen);
        if (this.mCupidContentAd.getCacheCreative() == 1) {
            // Creative is cached locally: load it from the player's ad cache directory
            String fileName = StorageUtils.getUriLastSegment(url);
            url = Uri.parse("file://" + StorageUtils.getPlayerExternalFilesDir(PlayerGlobals.appContext, "puma/cube_cache/ad_cache") + fileName).toString();
        }
        // The loading event carries the URL actually loaded, which is the local file URL for a
        // cached creative.
        CupidDeliver.deliverAd(this.mCupidContentAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, url);
        initWebviewAndLoadUrl(url);
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), this.mCupidContentAd);
    }

    /**
     * Ignores the target size, because calculateSize reads the player size from the presenter.
     */
    @Override
    public void changeVideoSize(boolean isVR, boolean isToFull, int toW, int toH) {
        changeVideoSize(isVR, isToFull);
    }

    /**
     * The first call, with mCanClose false and a WebView present, only asks the page to close. The real teardown runs on
     * the timeout or when release sets mCanClose first. The JS bridge is unregistered together
     * with the WebView so callbacks cannot reach a destroyed panel.
     */
    public void destroyContentAd() {
        if (!this.mCanClose && this.mWebView != null) {
            closeWebView("close_button");
            return;
        }
        if (this.mWebView != null) {
            this.mWebView.destroy();
            QYWebviewCoreBridgerAgent.shareIntance().unregisterAll(JSBRIDGE_AD_INTERACT);
            this.mWebView = null;
        }
        // Hides the container only when an ad and its creative are both set.
        if (this.mCupidContentAd != null && this.mContentAd != null) {
            onUIDestroy();
        }
        this.mIsAdShowing = false;
        // Must run before mCupidContentAd is cleared, because the removal reads that ad's
        // category.
        removeAdCategoryCoordinate();
        this.mCupidContentAd = null;
        this.mContentAd = null;
        this.mH5LoadSucceed = false;
    }

    /**
     * Applies only in portrait with an ad set. The ad is suppressed when the player ad config
     * disallows portrait content ads, or when the ad's half-overlay switch is 0. Full screen never
     * suppresses it.
     */
    boolean doNotShowPortraitAd() {
        if (!this.mIsFullScreen && this.mCupidContentAd != null) {
            if (this.mAdInvoker != null) {
                QYPlayerADConfig adConfig = this.mAdInvoker.getAdConfig();
                if (adConfig != null && !adConfig.showContentAdInPortrait()) {
                    return true;
                }
            }
            if (this.mCupidContentAd.getHalfOverlaySwitch() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void hideAdViews() {
    }

    @Override
    public void memberStatusChange() {
    }

    /**
     * Hides the container but keeps mIsAdShowing, so resume can restore it.
     */
    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", onActivityPause. adShowing:", Boolean.valueOf(this.mIsAdShowing));
        if (this.mIsAdShowing && this.mContentAdContainer != null) {
            this.mContentAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the container unless the ad is not showing, the cooperate manager hid it, or the
     * portrait rules forbid it.
     */
    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", onActivityResume. adShowing:", Boolean.valueOf(this.mIsAdShowing), ", mIsHideByCooperate:", Boolean.valueOf(this.mIsHideByCooperate));
        if (this.mIsAdShowing && !this.mIsHideByCooperate) {
            if (doNotShowPortraitAd()) {
                return;
            }
            if (this.mContentAdContainer != null) {
                this.mContentAdContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Affects portrait only: container visibility follows the config flag directly.
     */
    public void onQYPlayerConfigChanged(QYPlayerADConfig config) {
        if (this.mIsFullScreen) {
            return;
        }
        if (config.showContentAdInPortrait()) {
            this.mContentAdContainer.setVisibility(View.VISIBLE);
        } else {
            this.mContentAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void postEvent(int eventType, Bundle obj) {
    }

    /**
     * Setting mCanClose first makes destroyContentAd tear down at once without the JS handshake.
     * Unlike closeContentAd, no close pingback is sent here.
     */
    @Override
    public void release() {
        this.mCanClose = true;
        this.mH5LoadSucceed = false;
        destroyContentAd();
        if (this.mContentAdContainer != null) {
            this.mContentAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before updateAdModel, which uses the cooperate manager obtained here without
     * a null check.
     */
    @Override
    public void setAdPresenter(IQYAdContract.IQYAdPresenter _adPresenter) {
        this.mAdPresenter = _adPresenter;
        if (this.mAdPresenter != null) {
            this.mAdCooperateManager = this.mAdPresenter.getAdCooperateManager();
        }
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
    }

    @Override
    public void switchToPip(boolean isSwitch) {
    }

    /**
     * Resets the per-ad state, then reuses item 96 or creates it with this view's listener, and
     * clears the container. showOrAdd decides whether the ad loads now. If it returns false,
     * loading waits for the listener's show, which runs updateAdView because mAdInitialized is
     * still false. A null ad is ignored, and the current one is kept.
     */
    @Override
    public void updateAdModel(CupidAD<ContentAD> cupidAD, boolean isFull) {
        if (cupidAD == null) {
            return;
        }
        this.mIsFullScreen = isFull;
        this.mCupidContentAd = cupidAD;
        this.mContentAd = this.mCupidContentAd.getCreativeObject();
        this.mCanClose = false;
        this.mAdInitialized = false;
        this.mClosingAd = null;
        this.mH5ResizeWidthScale = 1.0f;
        AdItem adItem = this.mAdCooperateManager.getItem(96);
        if (adItem == null) {
            adItem = new AdItem(96, null, this.mCooperateListener);
        }
        if (this.mContentAdContainer != null) {
            this.mContentAdContainer.removeAllViews();
        }
        boolean canShowThisAd = this.mAdCooperateManager.showOrAdd(adItem);
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, ", can show this ad ? ", Boolean.valueOf(canShowThisAd));
        if (canShowThisAd) {
            updateAdView();
            this.mAdInitialized = true;
        }
    }

    @Override
    public void updateVr(int vrMode) {
    }

    /**
     * Records the VR flag and the mode, then hides the container when the portrait rules apply.
     * Otherwise, once the page has loaded and the cooperate manager has not hidden the ad, it
     * shows the container, lays it out again for the new size and sends another show pingback.
     * Before the page loads, only the flags change.
     */
    public void changeVideoSize(boolean isVR, boolean isToFull) {
        if (this.mCupidContentAd == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " changeVideoSize isToFull:", Boolean.valueOf(isToFull), ", mH5LoadSucceed:", Boolean.valueOf(this.mH5LoadSucceed), ", mIsHideByCooperate:", Boolean.valueOf(this.mIsHideByCooperate));
        this.mIsVR = isVR;
        this.mIsFullScreen = isToFull;
        if (this.doNotShowPortraitAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_CONTENT", TAG, " changeVideoSize doNotShowPortraitAd!");
            this.mContentAdContainer.setVisibility(View.GONE);
        } else if (!this.mIsHideByCooperate && this.mH5LoadSucceed) {
            this.mContentAdContainer.setVisibility(View.VISIBLE);
            calculateSize(this.mWebView);
            sendAdShowPingback();
        }
    }
}
