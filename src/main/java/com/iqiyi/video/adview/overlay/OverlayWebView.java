/*
 * Shows an H5 ad creative in a web panel laid over the player, loads its page, and reports the
 * result to a LoadListener. setData builds and configures the panel and registers a callback on a
 * shared JS bridge channel. addToParent supplies the container, and loadWebView loads the URL,
 * attaches the panel and starts a timeout. Page messages arriving on that channel are posted to
 * the panel and handled by parseADCreative, which reports load success or failure, sizes the
 * overlay, and routes clicks to click handling, tracking and pingbacks. release destroys the panel
 * and unregisters the bridge callback.
 */
package com.iqiyi.video.adview.overlay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.overlay.utils.OverlayAdTrackingUtils;
import com.iqiyi.video.adview.overlay.utils.OverlayAdUtils;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.player.util.DeviceUtils2;

import app.utils.SharedPrefs;

import logging.Logger2;

/**
 * <pre>
 *     desc   : H5广告创意
 * </pre>
 */
public class OverlayWebView {

    /**
     * Includes the instance hash code so log lines from different overlays can be told apart.
     */
    private final String TAG = "{OverlayWebView}" + hashCode() + " ";
    /**
     * Bridge channel name used both to register and to unregister mCallBack on the shared agent.
     */
    private static final String JSBRIDGE_AD_INTERACT = "JSBRIDGE_AD_INTERACT";
    private static final String NORMAL = "javascript:NOTIFY_AD_CREATIVE({ad_style: 'normal'})";
    private static final String REWARD_SKIP = "javascript:NOTIFY_AD_CREATIVE({ad_style: 'reward_skip'})";
    /**
     * Set from the data in setData; its creative object supplies the card URL, size, scales and
     * position used below.
     */
    public CupidAD<TemplateRenderAD> mCupidAd;
    /**
     * True when the ad's click reward equals "1"; it decides whether H5BannerClickCallback is told
     * about clicks.
     */
    private boolean mIsIncentiveAd;
    /**
     * Guards against more than one result per load: the first of page success, page failure, empty
     * URL or timeout wins. loadWebView resets it.
     */
    private boolean hasDeal;
    /**
     * Kept so a pending timeout from an earlier load can be removed before a new one is posted.
     */
    private Runnable mTimeoutRunnable;
    private String mPackageName;
    private OverlayWebView.LoadListener mLoadListener;
    private boolean mShowDownloadButtonView;
    /**
     * Set only when success is reported; onResume uses it to decide whether to lay the overlay out
     * again.
     */
    private boolean mIsLoadSuccess = false;
    /**
     * Kept so the same callback object can be unregistered on re-init and on release.
     */
    private QYWebviewCoreBridgerAgent.Callback mCallBack;
    private ViewGroup mEventRelativeLayout;
    private Activity mActivity;
    private IAdInvoker mAdInvoker;
    private Context mContext;
    /**
     * Set by addToParent; the panel is added into it, and its own parent's measured size is the
     * reference for all layout math.
     */
    private ViewGroup mParentContainer;
    private QYWebviewCorePanel mWebView;
    private OverlayWebView.H5BannerClickCallback mH5BannerClickCallback;
    private OverlayAdData mData;
    private View bottomView;
    /**
     * Copied from the data only for incentive ads; otherwise it keeps its previous value.
     */
    private boolean mIsIncentiveTextVisible;

    public OverlayWebView(Context context, IAdInvoker adInvoker, OverlayWebView.H5BannerClickCallback h5BannerClickCallback) {
        this.mContext = context;
        this.mAdInvoker = adInvoker;
        this.mH5BannerClickCallback = h5BannerClickCallback;
        // The web panel itself is not built here; that waits for setData.
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
    }

    /**
     * Dispatches on the page's "ad_action" value; unknown actions and a null object are ignored.
     * It runs on the panel's UI thread through the post in the bridge callback.
     */
    private void parseADCreative(JSONObject customObject) {
        if (customObject != null) {
            String adAction = customObject.optString("ad_action");
            if (StringUtils.equals("ad_load_success", adAction)) {
                // Passing 0, 0 makes the sizing use the creative's own width and height, or else
                // the maximum sizes.
                calculateSize(0, 0);
                if (mWebView != null) {
                    // loadWebView hid the panel; it becomes visible only once the page says it
                    // loaded.
                    mWebView.setVisibility(View.VISIBLE);
                }
                // A success that comes after a timeout or failure has already set hasDeal still
                // shows and sizes the panel but is not reported again.
                if (mLoadListener != null && !hasDeal) {
                    hasDeal = true;
                    mIsLoadSuccess = true;
                    mLoadListener.loadSuccess();
                }
            } else if (StringUtils.equals("ad_load_failed", adAction)) {
                dealFailed();
            } else if (StringUtils.equals("ad_jump", adAction)) {
                String adClickArea = customObject.optString("ad_click_area");
                String adJumpAction = customObject.optString("ad_jump_action");
                // The graphic area sends the title click with pingback code 20; the button area
                // goes through dealClickEvent and sends code 21.
                if ("graphic".equals(adClickArea)) {
                    OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des");
                    OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "graphic", "0", mEventRelativeLayout);
                    mIPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(mCupidAd, 2, 20,
                            mData != null ? mData.tvId : "", mData != null ? mData.logStr : ""));
                    // The callback gets false for a graphic click and true for a button click, and
                    // only for incentive ads whose incentive text is visible.
                    if (mIsIncentiveAd && mIsIncentiveTextVisible && mH5BannerClickCallback != null) {
                        mH5BannerClickCallback.onClick(false);
                    }
                } else if ("button".equals(adClickArea)) {
                    dealClickEvent(adJumpAction);
                    mIPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(mCupidAd, 2, 21,
                            mData != null ? mData.tvId : "", mData != null ? mData.logStr : ""));
                    if (mIsIncentiveAd && mIsIncentiveTextVisible) {
                        mH5BannerClickCallback.onClick(true);
                    }
                }
            }
        }
    }

    /**
     * Shared failure path for an explicit page failure, an empty URL and the load timeout; only
     * the first of them reaches the listener.
     */
    private void dealFailed() {
        if (mLoadListener != null && !hasDeal) {
            hasDeal = true;
            mIsLoadSuccess = false;
            mLoadListener.loadFailed();
        }
    }

    /**
     * 1-仅下载
     * 2-仅落地页
     * 3-落地页和下载
     * 4-不处理点击跳转
     *
     * @param type 跳转类型
     */
    private void dealClickEvent(String type) {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " h5 invoke native : ad_jump ; jump_action:", type);
        // Codes 1 to 3 set whether the download-type ad may open a webview and whether it may
        // download; any other code, including 4, leaves both flags as they were.
        switch (type) {
            case "1":
                mCupidAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidAd.setEnableDownloadForDownloadTypeAd(true);
                break;
            case "2":
                mCupidAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidAd.setEnableDownloadForDownloadTypeAd(false);
                break;
            case "3":
                mCupidAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidAd.setEnableDownloadForDownloadTypeAd(true);
                break;
            default:
                break;
        }
        // Only code 4 skips click handling, while the button click tracking below is still sent
        // for every code.
        if (!TextUtils.equals(type, "4")) {
            OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_button");
        }
        OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "button", "0", mEventRelativeLayout);
    }

    public void setLoadListener(OverlayWebView.LoadListener listener) {
        this.mLoadListener = listener;
    }

    /**
     * After this the shared bridge no longer calls into this instance, and with the container
     * cleared addView and calculateSize do nothing. The callback is unregistered only when a panel
     * exists.
     */
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, "release()");
        mData = null;
        if (mWebView != null) {
            mWebView.destroy();
            if (mCallBack != null) {
                QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(JSBRIDGE_AD_INTERACT, mCallBack);
                mCallBack = null;
            }
            mWebView = null;
            mParentContainer = null;
        }
    }

    /**
     * Null data is ignored entirely. For an empty ad or a null ad no panel is built, but the
     * download check and the incentive flags are still computed.
     */
    public void setData(OverlayAdData data, FragmentActivity activity, View bottomView) {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " setData() mData=", data == null ? "null" : data.hashCode());
        if (data != null) {
            mData = data;
            mCupidAd = data.cupidAd;
            this.bottomView = bottomView;
            if (!mData.isEmptyAd && mCupidAd != null) {
                initWebView(mCupidAd, activity);
            }
            checkDownloadButtonViewShowOrNot();
            // Links the data back to this view so the data's holder can reach the overlay that
            // shows it.
            mData.currentWebView = this;
            if (mCupidAd != null) {
                mIsIncentiveAd = StringUtils.equals("1", mCupidAd.getClickReward());
                if (mIsIncentiveAd) {
                    mIsIncentiveTextVisible = mData.isIncentiveTextVisible;
                }
            }
        }
    }

    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    /**
     * Does nothing without data and ad. The panel is created once and reused on later calls; only
     * its configuration and bridge callback are replaced.
     */
    private void initWebView(CupidAD<TemplateRenderAD> cupidAd, FragmentActivity activity) {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " initWebView() mData=", mData == null ? "null" : mData.hashCode(),
                " cupidAd=", cupidAd == null ? "null" : cupidAd.hashCode());
        if (mData == null || cupidAd == null) {
            return;
        }
        mActivity = activity;
        // A URL already in the data wins; the creative's card URL is only a fallback when it is
        // empty.
        if (TextUtils.isEmpty(mData.webUrl) && cupidAd.getCreativeObject() != null) {
            mData.webUrl = mCupidAd.getCreativeObject().getCardUrl();
        }
        if (mWebView == null) {
            mWebView = new QYWebviewCorePanel(activity, activity);
        }
        String playSource = "";
        String adAppName = "";
        if (cupidAd.getCreativeObject() != null) {
            playSource = cupidAd.getCreativeObject().getPlaySource();
            adAppName = cupidAd.getCreativeObject().getAppName();
        }
        CommonWebViewConfiguration commonWebViewConfiguration = new CommonWebViewConfiguration.Builder()
                .setPlaySource(playSource)
                .setADAppName(adAppName)
                .setADMonitorExtra(cupidAd.getTunnel())
                .setAdExtrasInfo(mData.adExtra)
                .setIsCatchJSError(false)
                .setLoadUrl(mData.webUrl)
                .setServerId("webivew")
                .setIsCommercial(1)
                .setShowOrigin(false)
                .setThemeTransparent(true)
                .setHidePregessBar(true)
                .setShowBottomBtn(false)
                .setEntrancesClass(OverlayWebView.class.getName()+",OverlayWebView")
                .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE)
                .build();
        mWebView.setWebViewConfiguration(commonWebViewConfiguration);
        if (mWebView.getWebview() != null && mWebView.getWebview().getSettings() != null) {
            // LOAD_NO_CACHE makes the page load from the network rather than from the WebView
            // cache.
            mWebView.getWebview().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Drops the previous callback first so repeated setData calls do not leave several
        // callbacks from this instance on the channel.
        if (mCallBack != null) {
            QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(JSBRIDGE_AD_INTERACT, mCallBack);
        }
        mCallBack = new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel qyWebviewCorePanel, JSONObject customObject, QYWebviewCoreCallback qyWebviewCoreCallback) {
                // With the preference "overlayAdReInitWebView" set to "1", messages from any panel
                // are accepted; otherwise only those from this instance's own panel, so other
                // overlays sharing the channel are ignored.
                boolean reInitWebview = TextUtils.equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), "overlayAdReInitWebView", "0"), "1");
                if (reInitWebview || qyWebviewCorePanel == mWebView) {
                    if (customObject != null) {
                        if (mWebView != null) {
                            // Posting moves parsing onto the panel's UI thread. Once release has
                            // cleared mWebView, incoming messages are dropped.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    parseADCreative(customObject);
                                }
                            });
                        }
                    }
                }
            }
        };
        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_AD_INTERACT, mCallBack);
    }

    /**
     * Returns without change unless the ad, its creative, the panel, the container and the
     * container's parent all exist. It reads measured sizes, so it only gives real numbers after
     * layout.
     */
    private void calculateSize(int bitmapWidth, int bitmapHeight) {
        if (mCupidAd == null || mWebView == null || mCupidAd.getCreativeObject() == null) {
            return;
        }
        if (mParentContainer == null || mParentContainer.getParent() == null) {
            return;
        }
        ViewGroup parentContainer = (ViewGroup) mParentContainer.getParent();
        int layoutWidth = parentContainer.getMeasuredWidth();
        int layoutHeight = parentContainer.getMeasuredHeight();
        // Maximum overlay size as a share of the parent; for example a 1080 px wide parent with
        // scale 0.5 gives 540.
        int maxWidth = (int) (layoutWidth * mCupidAd.getCreativeObject().getMaxWidthScale());
        int maxHeight = (int) (layoutHeight * mCupidAd.getCreativeObject().getMaxHeightScale());
        int realWidth, realHeight;
        // Each side comes from the creative first, then the bitmap size, then the maximum. Both
        // callers pass 0, so only the creative or the maximum is used.
        if (mCupidAd.getCreativeObject().getWidth() != 0) {
            realWidth = mCupidAd.getCreativeObject().getWidth();
        } else if (bitmapWidth != 0) {
            realWidth = bitmapWidth;
        } else {
            realWidth = maxWidth;
        }
        if (mCupidAd.getCreativeObject().getHeight() != 0) {
            realHeight = mCupidAd.getCreativeObject().getHeight();
        } else if (bitmapHeight != 0) {
            realHeight = bitmapHeight;
        } else {
            realHeight = maxHeight;
        }
        // One factor scales both sides, so the creative's aspect ratio is kept.
        double imageRatio = AdUiUtils.calculateImageRatio(realWidth, realHeight, maxWidth, maxHeight);
        //小窗的大小
        FrameLayout.LayoutParams webViewLayoutParams;
        if (mWebView.getLayoutParams() != null) {
            webViewLayoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        } else {
            webViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        webViewLayoutParams.width = (int) (realWidth * imageRatio);
        webViewLayoutParams.height = (int) (realHeight * imageRatio);
        //整个容器的大小，适配不同的屏幕
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) mParentContainer.getLayoutParams();
        //需要区分是平板还是手机
        if (PlatformUtil.isGPad()) {
            // Tablet: fixed 273 dp width with height following the creative's aspect; for example
            // 600 by 300 gives 136.5 dp. The panel then takes the container's size in place of the
            // ratio size.
            containerLayoutParams.width = DensityUtil.dpToPx(mContext, 273);
            containerLayoutParams.height = DensityUtil.dpToPx(mContext, realHeight * 273f / realWidth);
            containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            int rightMargin = DeviceUtils2.dpToPx(14);
            if (bottomView != null) {
                // Tablet bottom margin is the bottom view's height, or 14 dp when there is no
                // bottom view.
                containerLayoutParams.bottomMargin = bottomView.getMeasuredHeight() + 0;
            } else {
                containerLayoutParams.bottomMargin = rightMargin + 0;
            }
            webViewLayoutParams.width = containerLayoutParams.width;
            webViewLayoutParams.height = containerLayoutParams.height;
        } else {
            // Phone: centres the overlay on the creative's x point; for example width 1080, xScale
            // 0.5 and overlay width 400 give 540 − 200 = 340, clamped at 0 so it never runs off
            // the left edge.
            containerLayoutParams.leftMargin = (int) (layoutWidth * mCupidAd.getCreativeObject().getxScale() - webViewLayoutParams.width / 2.0);
            if (containerLayoutParams.leftMargin < 0) {
                containerLayoutParams.leftMargin = 0;
            }
            // Gap from the parent's bottom: 92 dp by default, or the bottom view's height plus 12
            // dp when a bottom view is set.
            int bottomMargin = DeviceUtils2.dpToPx(92);
            if (bottomView != null) {
                int bottomViewHeight = bottomView.getMeasuredHeight();
                bottomMargin = DeviceUtils2.dpToPx(12) + bottomViewHeight;
            }
            // Places the overlay's bottom edge that gap above the parent's bottom; for example
            // height 1920, overlay 300 and gap 200 give a top margin of 1420.
            containerLayoutParams.topMargin = layoutHeight - webViewLayoutParams.height - bottomMargin;
            containerLayoutParams.bottomMargin = -1;
            containerLayoutParams.width = webViewLayoutParams.width;
            containerLayoutParams.height = webViewLayoutParams.height;
            // An ABOVE rule with anchor 0 means no anchor, so the top margin alone sets the
            // vertical place.
            containerLayoutParams.addRule(RelativeLayout.ABOVE, 0);
            // Sliding-skip types 1 and 2 push the overlay a further 10 dp down.
            if (mData.slidingSkipType == 1 || mData.slidingSkipType == 2 ) {
                containerLayoutParams.topMargin += DensityUtil.dpToPx(10);
            }
        }
        mWebView.setLayoutParams(webViewLayoutParams);
        mParentContainer.setLayoutParams(containerLayoutParams);
        // Both layout params are applied before the relayout request so one pass picks up panel
        // and container together.
        mParentContainer.requestLayout();
    }

    private void checkDownloadButtonViewShowOrNot() {
        if (mCupidAd != null) {
            boolean isDownloadAd = mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
            // The download button is shown only for direct-download ads that are not webview-only;
            // the package name is read only in that case.
            mShowDownloadButtonView = isDownloadAd && !OverlayAdUtils.onlySupportWebviewForDownloadAd(mCupidAd);
            if (mShowDownloadButtonView && mCupidAd.getCreativeObject() != null) {
                mPackageName = mCupidAd.getCreativeObject().getPackageName();
            }
        }
    }

    /**
     * Needs the panel from setData. Each call starts a fresh result cycle. An empty URL fails at
     * once; otherwise the page loads hidden in the container and a 3000 ms timeout reports failure
     * unless a result arrives first.
     */
    public void loadWebView() {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " loadWebView() mWebView=", mWebView == null ? "null" : mWebView.hashCode(),
                " mData=", mData == null ? "null" : mData.hashCode());
        if (mWebView == null || mData == null) {
            return;
        }
        hasDeal = false;
        mIsLoadSuccess = false;
        if (TextUtils.isEmpty(mData.webUrl)) {
            dealFailed();
        } else {
            mWebView.loadUrl(mData.webUrl);
            Logger2.onLoadUrl();
            addView();
            mWebView.setVisibility(View.INVISIBLE);
            // Clears the previous load's timeout so it cannot fail this load early.
            mWebView.removeCallbacks(mTimeoutRunnable);
            mTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // 超时仍未收到加载结果则按失败处理
                    dealFailed();
                }
            };
            mWebView.postDelayed(mTimeoutRunnable, 3000);
        }
    }

    /**
     * Only stores the container; the panel is attached later by addView during loadWebView. A null
     * container keeps the previous one.
     */
    public void addToParent(ViewGroup parentContainer) {
        if (parentContainer == null) {
            return;
        }
        mParentContainer = parentContainer;
    }

    public void addView() {
        if (mParentContainer != null && mWebView != null) {
            // Empties the container first so the panel is its only child.
            if (mParentContainer.getChildCount() > 0) {
                mParentContainer.removeAllViews();
            }
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParentContainer.addView(mWebView, params);
        }
    }

    /**
     * Hides the panel and clears its back and forward history; nothing else is cleared here.
     */
    public void clearCache() {
        if (mWebView != null && mWebView.getWebview() != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.getWebview().clearHistory();
        }
    }

    public void onResume() {
        // Lays out again only after a reported success, because the parent's size may have changed
        // while paused.
        if (mParentContainer != null && mIsLoadSuccess) {
            calculateSize(0, 0);
        }
    }

    public void setEventRelativeLayout(ViewGroup relativeLayout) {
        mEventRelativeLayout = relativeLayout;
    }

    /**
     * Gets at most one call per loadWebView: success from the page, or failure from the page, an
     * empty URL or the timeout.
     */
    public interface LoadListener {
        void loadSuccess();

        void loadFailed();
    }

    private void evaluateJavaScript(String url) {
        PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " evaluateJavaScript: ", "loading js: ", url);
        // Loads the given javascript: URL through the panel's unfiltered load path.
        mWebView.loadUrlWithOutFilter(url);
    }

    public void loadUrlWithOutFilter(String url) {
        // Null or empty URLs are ignored.
        if (!StringUtils.isEmpty(url)) {
            mWebView.loadUrlWithOutFilter(url);
        }
    }

    /**
     * Receives clicks on incentive ads whose incentive text is visible: true for the button area,
     * false for the graphic area.
     */
    public interface H5BannerClickCallback {

        /**
         * 激励H5广告点击时的回调
         *
         * @param isAdClick 广告点击
         */
        void onClick(boolean isAdClick);
    }

}
