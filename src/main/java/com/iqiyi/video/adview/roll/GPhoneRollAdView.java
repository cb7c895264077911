/*
 * Drives the controls of a roll video ad inside the player. It binds the views of the container it
 * is handed, reacts to each new ad model, ticks countdowns and sends every tap to the presenter,
 * to the ad SDK delivery calls and to statistics. updateAdModel is the main entry point: it stores
 * the CupidAD and resets per-ad flags, then passes the model to the helper views (skip roll,
 * download, banners, live, subscribe and shake guide). After that, processDeliverType picks the
 * layout for the deliver type and showAdUi sets the shared buttons. updateAdCountTime is then
 * called with the remaining seconds and passes that value to every helper that counts down.
 * hideAdViews and onPreAdEnd take the per-ad state down, and release removes the lifecycle
 * callbacks and the helpers.
 */
package com.iqiyi.video.adview.roll;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;

import click.ClickUtils;
import app.player.util.DeviceUtils2;
import client.module.ClientModuleManager;
import app.screen.ScreenUtil;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.norvabex.cupid.Cupid;
import app.talritia.TalriTiaHelper;
import cupid.platform.PackageUtil;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import com.iqiyi.video.adview.activity.EasterEggGifActivity;
import com.iqiyi.video.adview.activity.PluginEasterEggGifActivity;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyUtils;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import app.taldenex.TaldeNexLayerManager;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.mode.LocaleInfo;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.iqiyi.video.adview.roll.vertical.AdBannerView;
import org.teldetix.video.mode.PlayerGlobals;
import ui.immersive.NotchUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.iqiyi.video.adview.view.webview.GphoneAdWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebViewConfig;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.velreren.android.corejar.common.model.ADCommand;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.shakeguide.ShakeGestureListener;
import app.network5.NetworkUtils2;
import app.screen.DensityUtil;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import config.PlayerConfigProvider;
import privacy.PrivacyApi2;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.basecore.widget.LongPressTouchHelper;
import app.mainthread.MainThreadExecutor;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import app.utils.SharedPrefs;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.velreren.baselib.utils.CollectionUtils2;
import org.json.JSONArray;
import android.net.Uri;
import com.iqiyi.video.adview.util.WebViewUtils;
import java.io.File;

// 广告播放的整个View
@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private static final String TAG = "{GPhoneRollAdView}";
    // 扩展点击区域
    // 扩大跳过按钮的点击区域
    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            expandClickArea(mAdSkipLayout);
        }
    };
    private static final int DISPLAY_TIME_DEFAULT = 3000;

    // The ad presenter controller the business
    /**
     * 外部控制器
     */
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    private static final int STYLE_TYPE_DEFAULT = 0;
    private static final int STYLE_TYPE_BUTTON = 1;
    private static final int STYLE_TYPE_FULLSCREEN = 2;
    /**
     * showCommonStyle applies the same two limits as literals: button titles are cut to 6
     * characters for interactive styles 0 and 1, and to 7 for style 2.
     */
    private static final int TIP_LENGTH = 6;
    private static final int TIP_CLICK_LENGTH = 7;
    /**
     * Both paddings are 10dp, converted to pixels once when the class loads.
     * adjustImmersiveOnScreenChanged and adjustScreenUI use them as the base and add the status
     * bar height where the top area must clear it.
     */
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);
    private static final int PADDING_PORTRAIT = DeviceUtils2.dpToPx(10);

    /**
     * 包裹广告view的容器
     */
    // 提供点击位置参数的容器
    private EventRelativeLayout mContainerWrapper;//手势事件分发VIEW
    /**
     * 普通模式下的容器
     */
    private RelativeLayout mContainerForNormalMode;
    /**
     * 极简模式下的容器
     */
    private RelativeLayout mContainerForMiniMode;
    /**
     * 用户跟广告view交互的父容器。
     */
    private RelativeLayout mRollRootView;
    /**
     * 广告【详情】按钮
     */
    private TextView mAdDetails;
    /**
     * 媒体名称 & 广告标记
     */
    private TextView mAdDspName;// 广告商投放的提供商名字
    /**
     * 跳过广告
     */
    private TextView mAdSkipText;// 跳过广告
    /**
     * Its click listener is swapped per layout: skipLayoutOnClickListener for common ads,
     * closeAdListener for closable ads and after the true-view countdown ends, and null while a
     * VIP or true-view countdown runs. mCommonClickArea enlarges its touch area through the
     * parent's TouchDelegate.
     */
    private LinearLayout mAdSkipLayout;//跳过按钮 SKIP 区域
    /**
     * 跳过广告分隔线
     */
    private TextView mAdSkipDivider;// 跳过广告的竖线
    /**
     * 倒计时
     */
    private TextView mAdCountTime;// 剩余时间
    /**
     * 返回按钮
     */
    private TextView mAdBackBtn;// 回退按钮
    /**
     * 静音按钮
     */
    private TextView mAdVolumeBtn;// 音量按钮
    /**
     * updateAdCountTime writes the same remaining seconds here and into mAdCountTime, so both stay
     * in step whichever container setContainerVisible shows.
     */
    private TextView mAdCountTimeForMiniMode;// 剩余时间
    /**
     * Wired in initAdViewForMiniMode to the same dealBtnClick as the normal back button.
     */
    private TextView mAdBackBtnForMiniMode;// 迷你模式回退按钮
    /**
     * 卡片详情广告显示tip
     */
    private TextView mAdDetailsTip;
    /**
     * Padding is rewritten by both adjustImmersiveOnScreenChanged and adjustScreenUI; whichever
     * runs last decides the final value.
     */
    private RelativeLayout mTopArea;
    /**
     * 底部广告的父布局
     */
    private RelativeLayout mBottomArea;
    /**
     * Shows a local image file for template 39 ads. mImgAdLoadListener reports the result to the
     * ad SDK and to the player.
     */
    private AdDraweView mImgAdDraweView;//图片广告View
    //图片广告view
    private RelativeLayout mImgAdLayout;//图片广告Layout
    /**
     * showTrueViewAd shows this block with its countdown. stopAccountTrueView later swaps the
     * countdown for the close button once getTrueViewAdTime drops below 1.
     */
    private LinearLayout mAdTrueViewLayout;//TRUEVIEW信息区域
    private TextView mAdTrueViewText;//TRUEVIEW 下方文字
    //可跳转广告text
    private TextView mAdTrueViewSkipAbleTime;// TRUEVIEW 倒计时
    //可点击广告text
    private TextView mAdTrueViewClickBtn;

    /**
     * Its drawable depends on mVideoResourceMode. Its visibility depends on full screen, star live
     * and the UI strategy.
     */
    private TextView mAdScreenConfigBtn;// 全屏按钮
    /**
     * Wraps mDownloadButtonView. initAdView tags its clicks with the "play_button" event property,
     * and setOnclickListener binds or unbinds its listener.
     */
    private RollDownloadView mRollDownloadView;
    private RollAnimationView mRollAnimationView;
    /**
     * Observers get 1 after a volume tap and 2 after a play/pause tap. updateVr answers the same
     * two codes by reapplying mute or refreshing the play icon.
     */
    private VRSubject mSubject;
    /**
     * Branch tvid of the interactive video now playing. onAdCallbackIVGBranchBegin sets it; branch
     * end, onPreAdEnd and release clear it. notifyIVGAdProgress sends it with each progress query.
     */
    private String mCurrentIVGAdTvid;
    private DownloadButtonView mDownloadButtonView;
    /**
     * 播放/暂停按钮
     */
    private TextView mAdPlayBtn;// 播放按钮
    /**
     * Holds the views added through addEmbeddedView. onPreAdEnd and onSkipRollGuideViewShow empty
     * it, and page, config and strategy checks can hide it.
     */
    private RelativeLayout mEmbeddedViewLayout;
    private View mEmbeddedView;
    private SubscribeView mSubscribeView;
    /**
     * Top-right slot for CupidViewModel views at position 4. release sets it to null, after which
     * addCustomView returns at its first check.
     */
    private LinearLayout mCustomTRRViewLayout;
    /**
     * Vertical banner that receives every countdown tick. updateAdModel feeds it only for layouts
     * that do not use the original seek view; for the other layouts it is hidden and cleared.
     */
    private RollVerticalBannerView mRollVerticalBannerView;
    /***优惠券 动效控制类*/
    private RollCouponHelper mCouponAnimatorHelper;
    // 广告交互事件的点击热区
    private DrawTouchFrameLayout              mFilterAdView; // 点击弹层
    /**
     * Overlay image for deliver type 12. previousAdBgListener sizes it to the surface width once
     * the image is loaded.
     */
    private AdDraweView mPreviouslyOverlayView;
    private RelativeLayout mPreviouslyOverlayLayout;//加入这层布局来保持跟上一个广告兼容
    /**
     * Width divided by height of the last loaded overlay image. It stays 0 until the first
     * successful load, and adjustPreviouslyAdViewOnSurfaceChanged does nothing while it is 0, so
     * it never divides by zero.
     */
    private double mPreviouslyViewRatio;

    private TextView mAdAppDownloadCancealBtn;
    private TextView mAdAppDownloadOKBtn;//下载广告弹出的提示信息
    /**
     * Download confirmation dialog. prepareDownloadApk shows it with the link stored in the OK
     * button's tag. The OK button, the cancel button and the outer layout all hide it again.
     */
    private RelativeLayout mAppDownloadLayout;// 应用下载的弹窗
    /**
     * Read from cache by loadCouponData, or by updateAdModel on the non-callback path. It is
     * cleared in onVideoChanged and passed to the coupon statistics and the coupon click path when
     * skipping.
     */
    private CouponsData mCouponData;  //优惠券数据
    /**
     * 当前正在播的广告
     */
    // 广告对象
    // Data section
    private CupidAD<PreAD> mCupidAd;
    /**
     * Remaining seconds reported by the first updateAdCountTime tick of the current ad.
     * updateAdModel resets it to 0 so the next tick captures it. Later ticks get elapsed time as
     * this value minus the remaining time: a first tick of 15 and a current tick of 12 give 3
     * seconds elapsed for the shake guide and checkTouchAd.
     */
    private int mCurrentAdStartTime;
    /**
     * Makes the start pingback go out once per ad. updateAdModel sends it for a new non-preload ad
     * that arrives through the callback; otherwise onActivityResume sends it on the next resume.
     */
    private boolean mHasSendStartTracking;
    /**
     * Copied from the ad in updateAdModel. While true, the skip-roll helper owns countdown, reset,
     * pause, resume and surface handling.
     */
    private boolean mHasSkipRoll;
    /**
     * Checked only for deliver type 3 in handleClickDetails. processDeliverType resets it to false
     * for every new layout.
     */
    private boolean mIgnoreClickEvent;
    /**
     * 从callback中的next触发的？
     */
    private boolean mIsFromAdCallbackNext;
    /**
     * 广告是否静音
     */
    private boolean mIsMute;
    /**
     * Set by switchToPip. It makes template 39 image ads report a failed load at once, and stops
     * handleClickDetails from asking for the half-screen page.
     */
    private boolean mIsPip;
    private boolean mIsVR;
    /**
     * Registered on the Application in initLifeCycleMonitor and removed in release. The callbacks
     * act only while isShakeJumped is set.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private RollExtraView.OnClickAreaListener mOnClickAreaListener;
    /**
     * Both listeners are handed to mExtraView whenever setExtraView supplies one. They send
     * background, card, card button and back taps into the same handlers as the main views.
     */
    private RollExtraView.OnExtraViewListener mOnExtraViewListener;
    /**
     * 原画广告的seek
     */
    private OriginalSeekView mOriginalSeekView;
    /**
     * Inflated once by addAdSeekView and reused. showOriginalRollAd(false) hides it, and
     * updateAdModel hides it only when there is no all-ad container.
     */
    private View mSeekContainer;
    /**
     * Result of checkDownloadButtonViewShowOrNot for the current ad. When true, the download
     * button takes the place of the detail button in every layout, and
     * registerViewForInteractionIfNeed registers it as the creative view.
     */
    private boolean mShowDownloadButtonView;
    /**
     * Helper for skippable roll ads (deliver type 6, or ads that have a skip roll). Most
     * lifecycle, countdown and screen calls are forwarded to it only under those conditions.
     */
    private SkipRollAdView mSkipPreAdView;
    /**
     * Set by the touch layer's cover callback while a touch gesture is in progress. If the ad is
     * hidden or replaced before the move callback fires, hideAdViews or updateAdModel triggers the
     * touch interaction for the old ad and clears the flag.
     */
    private boolean mTouchAdIsDrawing;
    private TextView mVipAdDetails;
    private View mVipCloseExpand;// VIP收起广告按钮
    private TextView mVipCountTime;// VIP倒计时
    private LinearLayout mVipInfoLayout;//VIP信息区域
    /**
     * Filled by updateRecom with the ad's VIP title, or a built-in string when the title is empty;
     * the choice depends on screen state and deliver type.
     */
    private TextView mVipRecomText;// VIP推荐语

    /**
     * Deliver type of the current ad, copied in updateAdModel and processDeliverType. It picks the
     * layout, the countdown updates and the reset path. resetAdStatus reads it before the next ad
     * overwrites it, so the old layout is the one taken down.
     */
    private int mDeliverType;
    /**
     * Value 2 is set for viewports 3 and 4, for a multi-proportion vertical video switched to full
     * screen, and possibly by postEvent 5. AdPlayDataUtils decides from it whether the layout
     * counts as common, vertical or vertical full screen.
     */
    private int mPlayScreenMode;
    /**
     * 1 marks a vertical video resource (see isVerticalVideoResource); any other value is handled
     * as landscape.
     */
    private int mVideoResourceMode;
    /**
     * While true, each countdown tick is forwarded to mOriginalSeekView. It is set whenever
     * processDeliverType opens the seek UI and cleared by showOriginalRollAd(false).
     */
    private boolean mOriginalSeekSwitch = false;
    /**
     * True while the detail button is folded behind its tip under interactive style 2.
     * showCommonPreAd(false) clears the animation and resets it.
     */
    private boolean mIsFold = false;
    // Used to expand or fold the detail.
    private Animation foldAnimation;
    private Animation expandAnimation;
    /**
     * Recomputed from mPlayScreenMode and mIsFullScreen each time either one changes.
     */
    private boolean mIsVerticalFullScreen = false; // 是否是竖版全屏
    private RelativeLayout mAnimationLayout;//广告打开App的动画遮罩层
    /**
     * handleClickDetails hands it area-12 clicks when needRequestLiveSubscribeOrFollow holds,
     * instead of opening a page.
     */
    private RollAdLiveMgr mRollAdLiveMgr;
    /**
     * Whether the web overlay has been preloaded for the current ad. updateAdModel clears it, and
     * updateAdCountTime sets it after the preload one second in.
     */
    private boolean mIsHtmlInited = false;
    /**
     * Total seconds used by the overlay preload check. The first tick of an ad seeds it with the
     * remaining time, the slot total replaces it when non-zero, and onPreAdEnd resets it to 0.
     */
    private int mAdTotalDuration = 0;

    public final View.OnClickListener closeAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the root view's click listener first, so a tap during the hide cannot start a
            // detail click. Everything else needs both an ad and the VIP layout. It saves the
            // click-through URL's value, hides the VIP controls, the container and the root, and
            // delivers the skip event with its pingback.
            clearListenerOfRootView();
            if (mCupidAd != null && mVipInfoLayout != null) {
                int adId = mCupidAd.getAdId();
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
                mVipInfoLayout.setVisibility(View.GONE);
                mVipCloseExpand.setVisibility(View.GONE);
                CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_SKIP);
                mPreAdViewContainer.setVisibility(View.GONE);
                mRollRootView.setVisibility(View.GONE);
                sendAdClickSkipOrClosePingback();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " closeAdListener was called. adId:", adId, "");
                // Event 2 is the code pauseOrResume sends to resume. It is sent only when the
                // invoker reports the player is not already playing.
                if (mQYAdPresenter != null && !mAdInvoker.getCurrentState().isOnPlaying()) {
                    mQYAdPresenter.adUIEvent(2, null);
                }
            }
        }
    };
    /**
     * Records whether a user tap paused the ad (see updatePlayBtnStatus). pauseOrResume reads it,
     * so closing the download dialog does not resume an ad the user paused. hideAdViews resets it.
     */
    private boolean isPaused = false;
    /**
     * Set by showCouponsViewIfCan or updateCouponShowStatus. When true, skip taps use the coupon
     * statistics and the coupon purchase path instead of the plain VIP purchase.
     */
    private boolean mShowCoupon = false;  //是否显示优惠券
    /**
     * 是否为明星直播
     */
    private boolean mIsAvatarLive = false;
    /**记录动画引导**/
    private FrameLayout mGuideContainer;// 引导点击二维码/摇一摇图层
    /**
     * Created anew for each ad by initShakeOrTwistGuide and destroyed before the next one. It is
     * paused and resumed with the activity, the easter egg page and the sensor callbacks.
     */
    private ShakeGuideImpl mShakeGuideImpl = null;
    /**
     * Horizontal banner for deliver type 6 ads whose show-banner value is 2. updateAdCountTime
     * starts its scale animation once the skippable time has run out.
     */
    private HorizontalBannerAdView mHorBannerView = null;
    /** 记录H5显示**/
    private FrameLayout mH5Container = null;
    /**
     * Built by preloadHtmlLayout. destroyWebViewPanel removes and destroys it before each rebuild
     * and at the end of the ad.
     */
    private QYWebviewCorePanel mWebViewCorePanel = null;
    /**
     * Counts WebViewClient errors for the current panel, so only the first one is reported;
     * preloadHtmlLayout resets it.
     */
    private int mSendWebFailedTime = 0;

    // 点击跳过：先统计与投递跳过事件，再处理跳过
    View.OnClickListener skipLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ClickUtils.shouldIgnoreClick can veto the tap, and a view already GONE is ignored
            // too. Statistics are sent before the skip is delivered and handled.
            if (!ClickUtils.shouldIgnoreClick(QyContext.getAppContext()) && view != null
                    && view.getVisibility() != View.GONE) {
                if (mIPlayerStatisticsTool != null) {
                    // While coupons show, both coupon statistics versions are sent with the same
                    // data and orientation; otherwise the plain skip statistic is sent.
                    if (mShowCoupon) {
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShow(mCouponData,
                                ScreenUtil.isLandscape(mContext));
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShowV2(mCouponData,
                                ScreenUtil.isLandscape(mContext));
                    } else {
                        mIPlayerStatisticsTool.onStatisticsClickSkip(ScreenUtil.isLandscape(mContext));
                    }
                }
                // The skip-button click is delivered to the ad SDK before handleSkipEvent opens
                // any purchase page.
                if (mCupidAd != null) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK, params);
                }
                handleSkipEvent();
            }
        }
    };
    /**
     * Read from the invoker at construction and again for each ad. The screen button sets it to
     * true, and postEvent 11 and 12 set it to true or false.
     */
    public boolean mIsEnableImmersive = false;// 是否使用沉浸式状态栏
    private boolean mIsCutout = false;
    /**
     * Status bar height in pixels, read once in initAdView and added to paddings. It is -1 only
     * before that read.
     */
    private int mTopImmersive = -1;
    /**
     * Latches once the touch layer is enabled for the current ad, so checkTouchAd calls
     * showTouchAdView only once. showCommonPreAd(false) clears it.
     */
    private boolean mShowTouchAd = false;
    /**
     * Set by isMultiProportionVideo and reset at ad end. Together with a vertical resource, it
     * makes the screen button switch locally to mode 2 full screen, and the back button drop full
     * screen locally, before the presenter event is sent.
     */
    private boolean mIsMultiProportionVideo = false;

    private Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {
            // Second half of the fold: the tip takes the place of the detail button.
            if (mAdDetailsTip != null) {
                mAdDetailsTip.setVisibility(View.VISIBLE);
                mAdDetails.setVisibility(View.GONE);
            }
        }
    };
    // 折叠详情按钮，动画结束后显示tip
    private Runnable detailBtnAnimation = new Runnable() {
        @Override
        public void run() {
            // Runs 3 seconds after showCommonStyle style 2, or at once when the detail button is
            // tapped under style 2. It folds only a visible, unfolded button, marks it folded, and
            // 180 ms later swaps in the tip, so repeated runs do not stack fold animations.
            if (!mIsFold && mAdDetails != null && mAdDetailsTip != null
                    && mAdDetails.getVisibility() == View.VISIBLE) {
                mAdDetailsTip.setVisibility(View.GONE);
                mAdDetails.startAnimation(foldAnimation);
                mIsFold = true;
                mAdDetails.postDelayed(detailBtnTipShow, 180L);
            }
        }
    };
    private View.OnClickListener detailTipAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the tip undoes the fold: the button returns with the expand animation and
            // mIsFold goes back to false, so a later tap can fold it again.
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.startAnimation(expandAnimation);
            mIsFold = false;
        }
    };
    /**
     * 下载确认按钮的点击处理
     */
    private View.OnClickListener mDownloadOkClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the click-through URL stored by prepareDownloadApk; String.valueOf
            // turns a missing tag into "null". Type 0 makes showPreLoadGuide close the dialog and
            // rewrite the URL scheme.
            showPreLoadGuide(String.valueOf(v.getTag()), 0);
        }
    };
    public final View.OnClickListener detailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For these ads, registerViewForInteractionIfNeed has handed clicks to the ad SDK, so
            // the local handler stops.
            if (isPangleAd()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "detailOnClickListener     is pangle ad   return");
                return;
            }
            // Under interactive style 2, a tap only plays the fold animation and never opens the
            // landing page.
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                    && mCupidAd.getCreativeObject().getInteractiveStyle() == 2) {
                mAdDetails.post(detailBtnAnimation);
                return;
            }
            if (mIPlayerStatisticsTool != null) {
                mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
            }
            // Detail button clicks use click area 12; background and card taps use 13.
            handleClickDetails("play_button", 12);
        }
    };
    // 点击广告背景
    public final View.OnClickListener bgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleBgClick();
        }
    };
    // 背景图加载成功后按surface宽度等比缩放
    private AdImageLoaderListener previousAdBgListener = new AdImageLoaderListener() {
        @Override
        public void onFail(int code) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load failed. code:", code, "");
        }

        @Override
        public void onSuccess(AdImageInfo info) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load succeed. info:", info, "");
            // Ratio kept for later surface changes; for example, a 750x1000 image gives 0.75.
            mPreviouslyViewRatio = info.getWidth() * 1.0 / info.getHeight();
            if (mQYAdPresenter != null && mPreviouslyOverlayView != null) {
                int surfaceWidth = mQYAdPresenter.getSurfaceWidth();
                int surfaceHeight = mQYAdPresenter.getSurfaceHeight();
                ViewGroup.LayoutParams layoutParams = mPreviouslyOverlayView.getLayoutParams();
                layoutParams.width = surfaceWidth;
                // Height keeps the image's aspect at the surface width. The multiplication comes
                // before the division, so integer math keeps precision: 1000 * 1080 / 750 = 1440.
                layoutParams.height = info.getHeight() * surfaceWidth / info.getWidth();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load succeed. surfaceWidth:", surfaceWidth,
                        ", surfaceHeight:", surfaceHeight, ", show Width: ", layoutParams.width,
                        ", show Height:", layoutParams.height);
                mPreviouslyOverlayView.setLayoutParams(layoutParams);
                // Position is set only after the size, because the non-common branch also sets the
                // parent's height to the surface height.
                adJustPreviouslyViewLocation();
            }
        }
    };
    /**
     * Sends the image ad result to onImgAdLoadSuccess or onImgAdLoadFail.
     */
    private AdImageLoaderListener mImgAdLoadListener = new AdImageLoaderListener() {
        @Override
        public void onFail(int code) {
            onImgAdLoadFail();
        }

        @Override
        public void onSuccess(AdImageInfo info) {
            onImgAdLoadSuccess();
        }
    };
    /**
     * Set when a shake jump opens another page. The lifecycle callbacks pause the guide while it
     * is set and clear it once a player activity resumes.
     */
    private boolean isShakeJumped = false; // 摇一摇跳转标志
    // 彩蛋动图结束或跳转的广播
    private BroadcastReceiver easterGifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "action_finish" and "action_jump" are handled; any other action leaves the
            // receiver registered.
            if (intent != null) {
                String action = intent.getAction();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "easterGifReceiver receive action:", action);
                if (StringUtils.equals(action, "action_finish") || StringUtils.equals(action, "action_jump")) {
                    if (StringUtils.equals(action, "action_jump") && mCupidAd != null) {
                        String showType;
                        // The isAutoJump extra decides the reported showtype: "slideVideo" for an
                        // automatic jump, "slideManual" otherwise. It is delivered before the H5
                        // page opens.
                        if (intent.getBooleanExtra("isAutoJump", false)) {
                            showType = "slideVideo";
                        } else {
                            showType = "slideManual";
                        }
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isAuto jump " + showType);
                        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO, "showtype", showType);
                        handleJumpH5();
                    }
                    // A finish resumes the guide that handleJumpAdSurprise paused when it opened
                    // the easter egg page.
                    if (StringUtils.equals(action, "action_finish") && mShakeGuideImpl != null) {
                        mShakeGuideImpl.resume();
                    }
                    // Unregisters after either action, so each registration handles a single
                    // broadcast.
                    clearEasterGifReceiver();
                }
            }
        }
    };

    /**
     * The vertical banner callback shows or hides this parent as a whole, taking the detail button
     * with it.
     */
    private RelativeLayout mAdDetailsLayout;
    // 广告交互事件的点击热区
    private RollExtraView mExtraView;
    /**
     * Latest geometry from updateAdContainerData. adJustPreviouslyViewLocation uses its base Y as
     * the overlay's top margin unless useDefaultSize is set.
     */
    private AdContainerData mAdContainerData;
    /**
     * 通用层容器
     */
    // TODO so many view,suggest a ViewCollection
    private View mAllAdContainer;
    /**
     * getApplicationContext derives the Application from it for lifecycle registration; resources
     * and strings are also read through it.
     */
    private final Context mContext;
    /**
     * 整个view的Container
     */
    private final View mPreAdViewContainer;
    /**
     * Created in the constructor and never reassigned. The helper views receive this same
     * instance.
     */
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    //任务调度
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Many methods call it directly, so it must stay non-null while the view is in use.
     * setAdInvoker also forwards a replacement to the skip-roll helper.
     */
    private IAdInvoker mAdInvoker;
    /**
     * 是否全屏
     */
    private boolean mIsFullScreen;
    /**
     * Kept from the last accepted addCustomView call and cleared on release.
     */
    private CupidViewModel mCupidViewModel;
    /**
     * Tracks app download state for the ad. isCloudGameButton reads its initial status, and
     * getCurrentFwDownloadState returns -2 when it is missing.
     */
    private RollAdDownloadManager mRollDownloadMgr;
    private static final String AD_MODULE = "PLAY_SDK_AD_ROLL";

    /**
     * Fields are assigned before any init call, because initAdView and its helpers read the
     * invoker, presenter, full-screen flag and modes. invoker must be non-null, since its
     * scheduled task is read directly.
     */
    public GPhoneRollAdView(Context mContext,
                            View allAdContainer,
                            View mPreAdViewContainer,
                            IAdInvoker invoker,
                            IQYAdContract.IQYAdPresenter qyAdPresenter,
                            boolean isFullScreen,
                            int playScreenMode,
                            int videoSourceMode) {
        this.mContext = mContext;
        this.mAllAdContainer = allAdContainer;
        this.mPreAdViewContainer = mPreAdViewContainer;
        this.mAdInvoker = invoker;
        this.mQYAdPresenter = qyAdPresenter;
        this.mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        this.mIsFullScreen = isFullScreen;
        this.mPlayScreenMode = playScreenMode;
        this.mVideoResourceMode = videoSourceMode;
        mRollDownloadMgr = new RollAdDownloadManager(this, mContext);
        // Computed here from the constructor arguments; updatePlayScreenMode and postEvent
        // recompute it later.
        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
        this.mScheduledAsyncTask = invoker.getScheduledAsyncTask();
        // Registered before the views exist. release must call unRegisterLifeCycleMonitor, or the
        // Application's callback list keeps this view reachable.
        initLifeCycleMonitor();
        initAdView();
        // Mini-mode views must exist before setContainerVisible toggles them against the normal
        // container.
        initAdViewForMiniMode();
        setContainerVisible();
    }

    /**
     * 按播放模式和视频方向调整前贴覆盖层的位置
     */
    private void adJustPreviouslyViewLocation() {
        // In common mode the overlay fills its parent and sticks to the bottom. Otherwise it takes
        // the surface height: vertical resources are centred, and landscape ones are placed at the
        // container's base Y. For example, base Y 200 gives a top margin of 200, and
        // useDefaultSize gives 0.
        if (mPreviouslyOverlayLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams previouslyLayoutParam = (RelativeLayout.LayoutParams) mPreviouslyOverlayLayout.getLayoutParams();
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation commonMode");
            previouslyLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            previouslyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            int surfaceHeight = mQYAdPresenter.getSurfaceHeight();
            previouslyLayoutParam.height = surfaceHeight;
            if (isVerticalVideoResource()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation verticalResource. surfaceHeight:", surfaceHeight, "");
                previouslyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                previouslyLayoutParam.topMargin = 0;
            } else {
                // addRule with 0 removes a centring rule that an earlier vertical layout may have
                // left on the same params.
                previouslyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                int topOffset = 0;
                if (mAdContainerData != null && !mAdContainerData.useDefaultSize) {
                    topOffset = (int) mAdContainerData.basePointYCoordinate;
                }
                previouslyLayoutParam.topMargin = topOffset;
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation landResource offset:", topOffset, ", surfaceHeight:", surfaceHeight);
            }
        }
        mPreviouslyOverlayLayout.setLayoutParams(previouslyLayoutParam);
    }

    private void addAdSeekView() {
        // Inflated once. In common mode it is attached to the presenter's parent view and the
        // whole ad container is hidden. In other modes it goes inside the simulate-pre-ad layout
        // and only the preview areas are hidden. OriginalSeekView gets the deliver type and modes
        // only when it is created.
        if (mSeekContainer == null) {
            if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                mSeekContainer = ClientModuleManager.getInstance().getInflater().inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
                RelativeLayout rootWrapper = (RelativeLayout) mQYAdPresenter.getAdParentView();
                rootWrapper.addView(mSeekContainer);
            } else {
                RelativeLayout preView = (RelativeLayout) findViewById(R.id.btn_ads_simulate_pre_ad);
                mSeekContainer = ClientModuleManager.getInstance().getInflater().inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
                LinearLayout.LayoutParams seekparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Without the pre-ad layout, the seek view is inflated but not attached, so
                // showing it has no effect.
                if (preView != null) {
                    preView.addView(mSeekContainer, seekparams);
                }
            }
            mOriginalSeekView = new OriginalSeekView(mContext, mSeekContainer, mAdInvoker, mQYAdPresenter,
                    mIPlayerStatisticsTool, mIsFullScreen, mDeliverType, mPlayScreenMode, mVideoResourceMode);
        }
        mSeekContainer.setVisibility(View.VISIBLE);
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            if (mAllAdContainer != null) mAllAdContainer.setVisibility(View.GONE);
        } else {
            showOrHiddenPreView(false);
        }
    }



	private void addWebToContainer(int height, String from) {
		// Skips the re-add when the panel already has this height, so repeated surface callbacks
		// do not rebuild the tree. Otherwise it clears the H5 container and adds the panel full
		// width, centred, at the given height. Before the first add, the layout params are null
		// and the add always happens.
		if (mWebViewCorePanel != null) {
			if (mWebViewCorePanel.getLayoutParams() != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWebViewCorePanel.getLayoutParams();
				PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "addWebToContainer() --origin height " + params.height + " newHeight " + height);
				if (params.height == height) {
					return;
				}
			}
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "addWebToContainer() ++real add height " + height + " tag " + from);
			FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			webViewParams.gravity = Gravity.CENTER;
			mH5Container.removeAllViews();
			mH5Container.addView(mWebViewCorePanel, webViewParams);
		}
	}

	private void destroyWebViewPanel() {
		// Detaches before destroying, then sets the panel to null, so addWebToContainer does
		// nothing until preloadHtmlLayout builds a new one.
		if (mWebViewCorePanel != null) {
			if (mH5Container != null) {
				mH5Container.removeView(mWebViewCorePanel);
			}
			mWebViewCorePanel.destroy();
			mWebViewCorePanel = null;
		}
	}

	private void adjustAdButtonVisibilityByStrategy() {
		// Acts only under UI strategy 0 with a config. The config's getAdButtonVisibility answers
		// for keys 4 and 1 in full screen and 8 and 2 otherwise, deciding the back and screen
		// buttons; star live hides both regardless.
		if (mAdInvoker != null && mAdInvoker.getAdUIStrategy() == 0) {
			QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
			if (adConfig != null) {
				boolean haveBackBtn;
				boolean haveFullBtn;
				if (mIsFullScreen) {
					haveBackBtn = adConfig.getAdButtonVisibility(4);
					mAdBackBtn.setVisibility(!mIsAvatarLive && haveBackBtn ? View.VISIBLE : View.GONE);
					haveFullBtn = adConfig.getAdButtonVisibility(1);
					mAdScreenConfigBtn.setVisibility(!mIsAvatarLive && haveFullBtn ? View.VISIBLE : View.GONE);
				} else {
					haveBackBtn = adConfig.getAdButtonVisibility(8);
					mAdBackBtn.setVisibility(!mIsAvatarLive && haveBackBtn ? View.VISIBLE : View.GONE);
					haveFullBtn = adConfig.getAdButtonVisibility(2);
					mAdScreenConfigBtn.setVisibility(!mIsAvatarLive && haveFullBtn ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	private void adjustImmersiveOnScreenChanged() {
		// Vertical mode adds the status bar height to the top padding when immersive is on (or
		// there is a cutout in full screen). In vertical full screen with neither, the padding
		// stays unchanged. For example, at 3x density, 30px + 72px status bar gives a top padding
		// of 102px.
		if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
			if (mIsFullScreen) {
				if (mIsEnableImmersive || mIsCutout) {
					mTopArea.setPadding(PADDING_LAND, PADDING_LAND + mTopImmersive, PADDING_LAND, 0);
					mBottomArea.setPadding(PADDING_LAND, 0, PADDING_LAND, 0);
				}
			} else {
				if (mIsEnableImmersive) {
					mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
				} else {
					mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
				}
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			}
		} else {
			// Landscape half screen with immersive on pushes only the top row down by the status
			// bar height.
			if (mIsEnableImmersive && !mIsFullScreen) {
				mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			} else if (mIsCutout && mIsFullScreen) {
				// In landscape full screen with a cutout, the status bar height is added to the
				// left and right padding of both rows instead, keeping buttons away from the
				// cutout side.
				mTopArea.setPadding(PADDING_LAND + mTopImmersive, PADDING_LAND, PADDING_LAND + mTopImmersive, 0);
				mBottomArea.setPadding(PADDING_LAND + mTopImmersive, 0, PADDING_LAND + mTopImmersive, 0);
			} else if (mIsFullScreen) {
				mTopArea.setPadding(PADDING_LAND, PADDING_LAND, PADDING_LAND, 0);
				mBottomArea.setPadding(PADDING_LAND, 0, PADDING_LAND, 0);
			} else {
				mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			}
		}
	}

	private void adjustPreviouslyAdViewOnSurfaceChanged() {
		// Reuses the ratio from the last load, so only the width needs the new surface. Ratio 0.75
		// at width 1080 gives height 1440; the cast truncates fractions.
		if (mPreviouslyOverlayView != null && mPreviouslyOverlayView.getVisibility() == View.VISIBLE && mQYAdPresenter != null && mPreviouslyViewRatio > 0) {
			int surfaceWidth = mQYAdPresenter.getSurfaceWidth();
			ViewGroup.LayoutParams params = mPreviouslyOverlayView.getLayoutParams();
			params.width = surfaceWidth;
			params.height = (int) (surfaceWidth / mPreviouslyViewRatio);
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " adjustPreviouslyAdView mPreviouslyViewRatio:",
						mPreviouslyViewRatio, ", surfaceWidth:", surfaceWidth,
						", show Width: ", params.width, ", show Height:", params.height);
			mPreviouslyOverlayView.setLayoutParams(params);
		}
	}

	private void adjustScreenUI() {
		// Changes nothing unless the presenter supplies page info. It then branches on channel
		// name, and failing that on the viewport key, to set top padding and the back, embedded
		// and top-right views. The chosen branch overrides the padding set by
		// adjustImmersiveOnScreenChanged.
		if (mQYAdPresenter != null && mQYAdPresenter.getPageInfoFormPortraitVideoByAd() != null && mTopArea != null) {
			HashMap<String, String> extraInfo= mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
			int locationY = (int) mQYAdPresenter.getPortraitPlayerY();
			if ("secondTab".equals(extraInfo.get("key_channel_name")) || "hotTab".equals(extraInfo.get("key_channel_name"))) {
				if (mPlayScreenMode == 2) {
					if (mTopArea != null && extraInfo.get("key_top_padding") != null) {
						try {
							int padding = DeviceUtils2.dpToPx(12);
							// The distance is 12dp plus the player Y, minus the status bar and the
							// page's top padding. When it is negative, the top row would sit under
							// the page header, so the padding becomes the overlap instead. For
							// example, 36 + 0 − 72 − 100 = −136 gives a padding of 172. A
							// non-numeric key_top_padding throws here and the catch leaves the
							// padding unchanged.
							int distance = DeviceUtils2.dpToPx(12) + locationY - mTopImmersive - Float.valueOf(extraInfo.get("key_top_padding")).intValue();
							if (distance < 0) {
								padding = mTopImmersive + Float.valueOf(extraInfo.get("key_top_padding")).intValue() - locationY;
							}
							mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
						} catch (Exception e) {
						}
						// The back button is hidden only in mode 2 and only when the page supplies
						// a top padding; in other modes it is shown.
						if (mAdBackBtn != null)
							mAdBackBtn.setVisibility(View.GONE);
					}
				} else if (mAdBackBtn != null) {
					mAdBackBtn.setVisibility(View.VISIBLE);
				}
				// These channels always hide the embedded and top-right views.
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if ("other".equals(extraInfo.get("key_channel_name"))) {
				if (mPlayScreenMode == 2) {
					// The "other" channel in mode 2 refreshes the vertical full-screen flag before
					// padding.
					mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
					if (mTopArea != null && extraInfo.get("key_top_padding") != null) {
						try {
							int padding = DeviceUtils2.dpToPx(12);
							// Same overlap rule, but against the status bar alone. Status 72 with
							// player Y 20 gives 36 + 20 − 72 = −16, so the padding becomes 72 − 20
							// = 52.
							int distance = DeviceUtils2.dpToPx(12) + locationY - DeviceUtils2.getStatusBarHeight(mContext);
							if (distance < 0) {
								padding = DeviceUtils2.getStatusBarHeight(mContext) - locationY;
							}
							mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
						} catch (Exception e) {
						}
					}
					if (mAdBackBtn != null)
						mAdBackBtn.setVisibility(View.GONE);
				}
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if  ("4".equals(extraInfo.get("key_viewport"))) {
				// Viewport 4 always applies the status-bar overlap rule and hides the back,
				// embedded and top-right views.
				if (mTopArea != null) {
					try {
						int padding = DeviceUtils2.dpToPx(12);
						int distance = DeviceUtils2.dpToPx(12) + locationY - DeviceUtils2.getStatusBarHeight(mContext);
						if (distance < 0) {
							padding = DeviceUtils2.getStatusBarHeight(mContext) - locationY;
						}
						mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
					} catch (Exception e) {
					}
				}
				if (mAdBackBtn != null)
					mAdBackBtn.setVisibility(View.GONE);
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if ("3".equals(extraInfo.get("key_viewport"))) {
				// Viewport 3 restores the views that other branches hid, except that the embedded
				// view stays hidden when TalriTiaHelper.isTalriTia holds.
				if (mCustomTRRViewLayout != null)
					if (mCustomTRRViewLayout.getVisibility() == View.GONE) {
						mCustomTRRViewLayout.setVisibility(View.VISIBLE);
					}
				if (mEmbeddedViewLayout != null && mEmbeddedViewLayout.getVisibility() == View.GONE && !TalriTiaHelper.isTalriTia()) {
					mEmbeddedViewLayout.setVisibility(View.VISIBLE);
				}
				if (mAdBackBtn != null)
					mAdBackBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	private void checkBackBehavior() {
		// Show policy 1 selects a different back drawable.
		if (mQYAdPresenter != null && mQYAdPresenter.getAdShowPolicy() == 1) {
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
		} else {
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
		}
		// The size is set on every call, so switching the mode back also restores 30dp from 37dp.
		if(TalriTiaHelper.isTalriTia()){
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
			lp.height = DeviceUtils2.dpToPx(37);
			lp.width = DeviceUtils2.dpToPx(37);
			mAdBackBtn.setLayoutParams(lp);
		}else{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
			lp.height = DeviceUtils2.dpToPx(30);
			lp.width = DeviceUtils2.dpToPx(30);
			mAdBackBtn.setLayoutParams(lp);
		}
	}

	private void checkTouchAd(int pre) {
		// Here pre is the current remaining seconds. Touch ads with click-through type 0 enable
		// the touch layer once elapsed time reaches getInterTouchTime; -1 disables it. With a
		// start of 15 and interTouch 5, it turns on when 10 or fewer seconds remain.
		if (mCupidAd.isTouchAd() && mCupidAd.getClickThroughType() == 0 && !mShowTouchAd) {
			PreAD preAD = mCupidAd.getCreativeObject();
			if (preAD.getInterTouchTime() > -1) {
				if (pre + preAD.getInterTouchTime() <= mCurrentAdStartTime) {
					mFilterAdView.enableTouchTracking();
					showTouchAdView();
				}
			}
		}
	}

	private void clearEasterGifReceiver() {
		// Unregisters from the presenter's activity, the same one handleJumpAdSurprise registers
		// on.
		if (mQYAdPresenter != null) {
			Context activity = mQYAdPresenter.getActivity();
			if (mQYAdPresenter != null && activity != null && easterGifReceiver != null) {
				activity.unregisterReceiver(easterGifReceiver);
			}
		}

	}

	private void clearListenerOfRootView() {
		// Only the root view loses its listener; the other views' listeners are handled by
		// setOnclickListener.
		PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " clearListenerOfAllAdContainer()");
		if (mRollRootView != null) {
			mRollRootView.setOnClickListener(null);
		}
	}

	private void dealBtnClick() {
		// The skip-roll helper may consume back first; in that case the presenter is not told.
		boolean result = mSkipPreAdView != null && mSkipPreAdView.consumeBackEvent();
		if (result) {
			return;
		}
		if (mQYAdPresenter != null) {
			// A multi-proportion vertical video drops full screen locally, and in the skip-roll
			// helper, before event 1 reaches the presenter.
			if (isVerticalVideoResource() && mIsMultiProportionVideo) {
				mIsFullScreen = false;
				if (mSkipPreAdView != null) {
					mSkipPreAdView.setIsFullScreen(false);
				}
			}
			mQYAdPresenter.adUIEvent(1,null);
		}
	}

	private void dealH5ClickEvent(String event, String h5clickArea, String actionText) {
		// Codes from the web overlay: "0" is a normal detail click with its own delivery. "1", "2"
		// and "3" pick download only, webview only or both, then call handleClickDetails without a
		// delivery and send one play_overlay pingback. "4" sends only the pingback. The second
		// argument is used as the click text.
		if (mCupidAd == null) {
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "dealH5ClickEvent() ad null !");
			return;
		}
		PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " h5 invoke native : ad_jump ; jump_action:", event, ", h5clickArea:", h5clickArea);
		switch (event) {
			case "0":
				handleClickDetails("play_overlay", 13);
				break;
			case "1":
				// These flags are set on the ad object itself, so they stay until the next ad
				// model replaces it.
				mCupidAd.setEnableWebviewForDownloadTypeAd(false);
				mCupidAd.setEnableDownloadForDownloadTypeAd(true);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "2":
				mCupidAd.setEnableWebviewForDownloadTypeAd(true);
				mCupidAd.setEnableDownloadForDownloadTypeAd(false);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "3":
				mCupidAd.setEnableWebviewForDownloadTypeAd(true);
				mCupidAd.setEnableDownloadForDownloadTypeAd(true);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "4":
				sendAdClickPingback("play_overlay");
				break;
			default:
				break;
		}
	}

	private void expandClickArea(final LinearLayout icon) {
		// Grows the hit rectangle 50px up, and 100px right and down, in raw pixels. For example,
		// (900,40)-(1040,100) becomes (900,-10)-(1140,200). A parent holds one TouchDelegate, so
		// each call replaces the previous one.
		Rect rect = new Rect();
		icon.getHitRect(rect);
		rect.top = rect.top - 50;
		rect.right = rect.right + 100;
		rect.bottom = rect.bottom + 100;
		TouchDelegate delegate = new TouchDelegate(rect, icon);
		if (View.class.isInstance(icon.getParent())) {
			((View) icon.getParent()).setTouchDelegate(delegate);
		}
	}

	private <T> T findViewById(int id) {
		// The cast is unchecked; a wrong type fails at the caller's assignment. Without a
		// container, every lookup returns null.
		if (mPreAdViewContainer == null) {
			return null;
		}
		return (T) mPreAdViewContainer.findViewById(id);
	}

	private Context getApplicationContext(Context maybeApplication) {
		// Falls back to the given context when it has no application context.
		if (maybeApplication != null && maybeApplication.getApplicationContext() != null) {
			return maybeApplication.getApplicationContext();
		}
		return maybeApplication;
	}

	private String getDeeplinkButtonText(String deeplinkButtonText, String uri, String clickThroughUrl) {
		// Here uri carries the package name passed in by getDetailButtonText. If the package is
		// installed, the result is the go_to_app string formatted with the app name; otherwise it
		// is the third argument, which that caller fills with the button title. An empty name or
		// package returns null.
		if (StringUtils.isEmpty(deeplinkButtonText) || StringUtils.isEmpty(uri)) {
			return null;
		}
		if (PackageUtil.isInstalled(mContext, uri)) {
			return mContext.getResources().getString(R.string.go_to_app, deeplinkButtonText);
		} else {
			return clickThroughUrl;
		}
	}

	private String getIVGScriptUrl(){
		// Reads "scriptUrl" from the ad's extra info JSON; optString gives an empty string when
		// the key is missing. Malformed JSON returns null.
		if (!isIVGAd()) {
			return null;
		}
		String adExtraInfo = Cupid.getAdExtraInfo(mCupidAd.getAdId());
		try {
			JSONObject extra = new JSONObject(adExtraInfo);
			return extra.optString("scriptUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private int getTrueViewAdTime() {
		// Seconds until a true-view ad may be closed: skippable/1000 − (duration/1000 −
		// remaining). Skippable 5000 ms, duration 30000 ms and remaining 28 give 5 − 2 = 3. Other
		// deliver types give 0.
		int fromSec = 0;
		if (mCupidAd.getDeliverType() == 2) {
			fromSec = mCupidAd.getSkippableTime() / 1000 - (mCupidAd.getDuration() / 1000 - mAdInvoker.getAdDuration());
		}
		return fromSec;
	}

	private void handleBgClick() {
		// For these ads, clicks are handled by the ad SDK after registration, so the local path
		// stops.
		if (isPangleAd()) {
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "handleBgClick     is pangle ad   return");
			return;
		}
		if (mCupidAd != null) {
			// A missing creative or interactive style 1 opens nothing. Statistics still go out
			// whenever an ad exists, with 1 for deliver type 3 and 0 otherwise.
			if (mCupidAd.getCreativeObject() == null) {
				// 无素材时不处理
			} else if (mCupidAd.getCreativeObject().getInteractiveStyle() == 1) {
				//不支持背景点击
			} else {
				handleClickDetails("play_graphic", 13);
			}
		}
		if (mIPlayerStatisticsTool != null && mCupidAd != null) {
			mIPlayerStatisticsTool.onStatisticsClickAdContent(mIsFullScreen, mCupidAd.getDeliverType() != 3 ? 0 : 1);
		}
	}

    /**
     * 跳转扭一扭/摇一摇彩蛋页
     */
    private void handleJumpAdSurprise() {
        // Does nothing without a host activity. It passes the ad id, act URL, click URL, extras,
        // tunnel, twist flag and act duration to the easter egg page; the page class depends on
        // whether this is the plugin process.
        IQYAdContract.IQYAdPresenter presenter = mQYAdPresenter;
        Activity hostActivity = presenter != null ? presenter.getActivity() : null;
        if (hostActivity != null) {
            Bundle args = new Bundle();
            args.putInt("adid", mCupidAd.getAdId());
            args.putString("act_url", mCupidAd.getCreativeObject().getActUrl());
            args.putString("click_through_url", mCupidAd.getClickThroughUrl());
            args.putString("ad_extra_info", mCupidAd.getAdExtrasInfo());
            args.putString("ad_tunnel", mCupidAd.getTunnel());
            args.putBoolean("is_roll_twist", true);
            args.putInt("act_duration", mCupidAd.getCreativeObject().getActDuration());
            Intent intent;
            if (QyContext.isPluginProcess(QyContext.getAppContext())) {
                intent = new Intent(mContext, PluginEasterEggGifActivity.class);
            } else {
                intent = new Intent(mContext, EasterEggGifActivity.class);
            }
            intent.putExtras(args);
            hostActivity.startActivity(intent);

            // The guide is paused while the page is on top, and the receiver below resumes it on
            // finish.
            if (mShakeGuideImpl != null) {
                mShakeGuideImpl.pause();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_finish");
            filter.addAction("action_jump");
            // Registered after the page starts. The receiver unregisters itself after the first
            // finish or jump broadcast.
            hostActivity.registerReceiver(easterGifReceiver, filter);
        }
    }

    /**
     * 打开广告的 H5 落地页
     */
    private void handleJumpH5() {
        // Opens the click-through URL in the common web view. An empty URL does nothing.
        if (mCupidAd != null) {
            String clickThroughUrl = mCupidAd.getClickThroughUrl();
            if (!StringUtils.isEmpty(clickThroughUrl)) {
                WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
                builder.setLoadUrl(mCupidAd.getClickThroughUrl());
                builder.setAdExtrasInfo(mCupidAd.getAdExtrasInfo());
                builder.setADMonitorExtra(mCupidAd.getTunnel());
                builder.setOrientation(true);
                BackPopupInfo info = TaldeNexLayerManager.getInstance().getInfo();
                // Opens in an independent activity unless the URL contains either listed host
                // string, or the back popup info asks to be displayed.
                boolean isStartIndependentActivity =
                        !clickThroughUrl.contains("video-host.example") && !clickThroughUrl
                                .contains("stream-host.example") && (
                                info == null || !info.shouldDisplay());
                PlayerSdkLog
                        .d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}",
                                "jumpClickThroughUrl. isStartIndependentActivity:",
                                isStartIndependentActivity, "; url:",
                                clickThroughUrl);
                if (isStartIndependentActivity) {
                    CommonWebViewHelper.getInstance()
                            .InvokeCommonWebViewNewActivityWithIndependent(mContext,
                                    builder.build());
                } else {
                    CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(
                            mContext,
                            builder.build());
                }
            }
        }
    }

    /**
     * 处理 摇一摇/扭一扭 按钮跳转事件
     */
    private void handleShakeOrTwistJump() {
        // Opens the easter egg page only for act type 2 with an act URL; otherwise it runs a
        // detail click without a delivery.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                && mCupidAd.getCreativeObject().getActType() == 2
                && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getActUrl())) {
            //actType 为 2 且有彩蛋地址时跳转彩蛋页
            handleJumpAdSurprise();
        } else {
            handleClickDetails("", -1, false);
        }
    }

    /**
     * 处理 购买vip按钮
     */
    private void handleSkipEvent() {
        // Sends the skip pingback before any purchase page opens.
        sendAdClickSkipOrClosePingback();
        String albumId;
        String tvid;
        // Sports videos (video type 1) outside the special locale go to the sports VIP page, with
        // the tvid when the invoker exists and an empty one otherwise.
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 && !LocaleInfo.isSpecialLocale()) {
            if (mAdInvoker == null) {
                PlayerPayAdapterHelper.toSportsVip(mContext, 1, "");
                return;
            } else {
                tvid = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
                PlayerPayAdapterHelper.toSportsVip(mContext, 1, tvid);
                return;
            }
        }
        // Without an invoker there is no album or tvid to pass, so the purchase flow does not
        // start.
        if (mAdInvoker == null) {
            return;
        }
        albumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        tvid = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " handleSkipEvent: [mShowCoupon] ? ",
                mShowCoupon, ", aid:", albumId, ", tvid:", tvid);
        String fc;
        // The coupon path passes the coupon's fc, or an empty one when no coupon data is cached.
        if (mShowCoupon) {
            fc = (mCouponData != null) ? mCouponData.getFc() : "";
            CupidClickEvent.onCouponsClick(mAdInvoker.getActivity(), mCouponData,
                    "P-VIP-0002", fc, albumId, tvid,
                    ScreenUtil.isLandscape(mContext));
        } else {
            // The plain VIP purchase is skipped while the presenter reports a concurrent ban.
            if (mQYAdPresenter.getConcurrentBanStatus()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}",
                        " handleSkipEvent: returned due to a concurrent ban");
                return;
            }
            BuyUtils.doBuyVip(mContext, 1, albumId, tvid, "P-VIP-0003",
                    "a3aa77e4bb08fdd9", ScreenUtil.isLandscape(mContext));
        }
    }

    private void initAdView() {
        // The root comes from the all-ad container and every other view from the pre-ad container
        // through findViewById. Helpers built here receive the full-screen flag and modes as they
        // are at construction.
        mRollRootView = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_ad_roll_root);

        mContainerWrapper = (EventRelativeLayout) findViewById(R.id.container_wrapper);
        mContainerForNormalMode = (RelativeLayout) findViewById(R.id.container_normal_mode);
        mH5Container = (FrameLayout) findViewById(R.id.h5_container);
        mGuideContainer = (FrameLayout) findViewById(R.id.guide_container);
        mFilterAdView = (DrawTouchFrameLayout) findViewById(R.id.filter_view_land_pre_ad);
        mPreviouslyOverlayLayout = (RelativeLayout) findViewById(R.id.previously_ad_overlay_parent_layout);
        mPreviouslyOverlayView = (AdDraweView) findViewById(R.id.previously_ad_overlay_view);
        mAdDspName = (TextView) findViewById(R.id.dsp_name_text);
        mAdPlayBtn = (TextView) findViewById(R.id.btn_ads_player_pre_ad);
        mAdVolumeBtn = (TextView) findViewById(R.id.btn_ads_silence_pre_ad);
        mAdScreenConfigBtn = (TextView) findViewById(R.id.btn_ads_to_landscape_pre_ad);
        mAdDetailsLayout = (RelativeLayout) findViewById(R.id.btn_ads_bottom_detail_layout);
        mAdDetails = (TextView) findViewById(R.id.btn_ads_detail);

        mDownloadButtonView = (DownloadButtonView) findViewById(R.id.download_button_view);

        mAdDetailsTip = (TextView) findViewById(R.id.btn_ads_detail_tip);
        mVipAdDetails = (TextView) findViewById(R.id.btn_ads_detail_vip);
        mAdBackBtn = (TextView) findViewById(R.id.player_ads_back_pre_ad);
        mVipInfoLayout = (LinearLayout) findViewById(R.id.vip_ads_skip_info_area);
        mVipCountTime = (TextView) findViewById(R.id.vip_ad_count_time);
        mVipCloseExpand = (View) findViewById(R.id.vip_close_click_expand);
        mVipRecomText = (TextView) findViewById(R.id.player_vip_ads_recom_text);
        mAdSkipLayout = (LinearLayout) findViewById(R.id.ads_skip_ad_info_area_pre_ad);

        mAdTrueViewLayout = (LinearLayout) findViewById(R.id.ad_true_view_layout);
        mAdTrueViewSkipAbleTime = (TextView) findViewById(R.id.skip_able_true_view_time);
        mAdTrueViewText = (TextView) findViewById(R.id.skip_able_true_view_txt);
        mAdTrueViewClickBtn = (TextView) findViewById(R.id.skip_able_true_view_btn);

        mAdCountTime = (TextView) findViewById(R.id.account_ads_time_pre_ad);
        mAdSkipText = (TextView) findViewById(R.id.skip_ads_pre_ad);
        mAdSkipDivider = (TextView) findViewById(R.id.common_pre_ad_divider);
        mEmbeddedViewLayout = (RelativeLayout) findViewById(R.id.embedded_view);
        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);

        mAppDownloadLayout = (RelativeLayout) findViewById(R.id.ads_app_download_layout);
        mAdAppDownloadOKBtn = (TextView) findViewById(R.id.ads_app_download_ok);
        mAdAppDownloadCancealBtn = (TextView) findViewById(R.id.ads_app_download_cancel);

        mImgAdLayout = (RelativeLayout) findViewById(R.id.img_ad_layout);
        mImgAdDraweView = (AdDraweView) findViewById(R.id.img_ad_draweview);

        // The coupon helper animates inside the skip layout, so it needs that view first.
        mCouponAnimatorHelper = new RollCouponHelper(mAdSkipLayout, mIPlayerStatisticsTool);

        // RollAdLiveMgr is built before SkipRollAdView, which receives it.
        mRollAdLiveMgr = new RollAdLiveMgr(mContext, (ViewGroup) mPreAdViewContainer, mAdDetails, mAdInvoker, mIsFullScreen, this);
        mSkipPreAdView = new SkipRollAdView(mContext, mAllAdContainer, mPreAdViewContainer, this, mAdInvoker, mQYAdPresenter,
                mIPlayerStatisticsTool, mCouponAnimatorHelper, mRollAdLiveMgr, mPlayScreenMode, mIsFullScreen);
        mSubscribeView = new SubscribeView(mContext, (RelativeLayout) findViewById(R.id.vip_ad_subscribe_select_layout), this);
        // The subscribe view gets the player info as it is at construction.
        mSubscribeView.setPlayerInfo(mAdInvoker.getPlayerInfo());

        mRollDownloadView = new RollDownloadView(mContext, mDownloadButtonView, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mIsFullScreen, this);
        mRollDownloadView.setAdEventProperty("play_button");

        mAnimationLayout = findViewById(R.id.animation_layout);
        // The animation helper owns the layer that covers the player while an app is being opened.
        mRollAnimationView = new RollAnimationView(mContext, mAnimationLayout, this, mAdInvoker);

        AdBannerView adBannerView = findViewById(R.id.roll_vertical_banner);
        // Lets the vertical banner ask whether the ad container is showing, and hide the detail
        // button's parent while the banner covers it.
        RollVerticalBannerView.AdBannerViewCallback adBannerViewCallback = new RollVerticalBannerView.AdBannerViewCallback() {
            @Override
            public boolean isParentShowing() {
                return mPreAdViewContainer != null && mPreAdViewContainer.getVisibility() == View.VISIBLE;
            }

            @Override
            public void showOrHideDetailBtn(boolean flag) {
                if(mAdDetailsLayout != null){
                    mAdDetailsLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
        };

        mRollVerticalBannerView = new RollVerticalBannerView(mContext, mAdInvoker, adBannerView, adBannerViewCallback,mIsFullScreen,mPlayScreenMode,mVideoResourceMode);

        mHorBannerView = (HorizontalBannerAdView) findViewById(R.id.roll_horizontal_banner);

        mBottomArea = (RelativeLayout) findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = (RelativeLayout) findViewById(R.id.top_area_pre_ad);

        // Immersive and cutout state are read once here; updateAdModel refreshes only the
        // immersive flag.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mIsCutout = NotchUtils.hasCutout(mPreAdViewContainer);
        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);

        foldAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_expand);
        // Returning true consumes every touch that reaches the container, so taps do not fall
        // through to views beneath the ad.
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mFilterAdView.setOnClickListener(bgOnClickListener);

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user tap toggles playback through updatePlayBtnStatus, on the main thread.
                updatePlayBtnStatus(true);
                if (mSubject != null) {
                    mSubject.notifyObservers(2);
                }
            }
        });
        // The VIP close control runs the same close path as the true-view close button.
        mVipCloseExpand.setOnClickListener(closeAdListener);
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBtnClick();
            }
        });

        // Card taps use click area 13 and card button taps area 12, matching the main views.
        mOnExtraViewListener = new RollExtraView.OnExtraViewListener() {
            @Override
            public void onBgClick() {
                handleBgClick();
            }

            @Override
            public void onCardClick() {
                if (mIPlayerStatisticsTool != null) {
                    mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
                }
                handleClickDetails("play_graphic_banner_vertical", 13);
            }

            @Override
            public void onCardBtnClick() {
                if (mIPlayerStatisticsTool != null) {
                    mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
                }
                handleClickDetails("play_button_banner_vertical", 12);
            }

            @Override
            public void onBackBtnClick() {
                dealBtnClick();
            }
        };

        // Interactive styles 0 and 2 make the whole screen clickable; style 1, or a missing
        // creative, does not.
        mOnClickAreaListener = new RollExtraView.OnClickAreaListener() {
            @Override
            public boolean isFullScreenClickable() {
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                    PreAD preAD = mCupidAd.getCreativeObject();
                    int interactiveStyle = preAD.getInteractiveStyle();
                    return interactiveStyle == 0 || interactiveStyle == 2;
                } else {
                    return false;
                }
            }
        };
        // Attaches only if an extra view is already set; setExtraView attaches the same listeners
        // later.
        if (mExtraView != null) {
            mExtraView.setExtraListener(mOnExtraViewListener);
            mExtraView.setOnClickAreaListener(mOnClickAreaListener);
        }

        mAdSkipText.setText(R.string.player_ad_skip);

        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdDetails.setOnClickListener(detailOnClickListener);

        // The skip text and divider start hidden; processDeliverType shows them per ad.
        mAdSkipDivider.setVisibility(View.GONE);

        mAdSkipText.setVisibility(View.GONE);

        mAdScreenConfigBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A multi-proportion vertical video switches locally to mode 2 full screen
                        // with immersive on, and tells the skip-roll helper, before event 8
                        // reaches the presenter.
                        if (mQYAdPresenter != null) {
                            //垂直全屏广告，并且服务端是多区域播放模式
                            if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                                mPlayScreenMode = 2;
                                mIsFullScreen = true;
                                mIsEnableImmersive = true;
                                mIsVerticalFullScreen =
                                        AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);

                                if (mSkipPreAdView != null) {
                                    mSkipPreAdView.setPlayScreenMode(mPlayScreenMode);
                                    mSkipPreAdView.setIsFullScreen(mIsFullScreen);
                                }
                            }

                            mQYAdPresenter.adUIEvent(8, null);
                        }
                    }
                }
        );
        updateChangeScreenBgImg();
        // The first mute state comes from isMute and is applied as not user-driven, so no
        // statistics are sent.
        mIsMute = isMute();
        setAdMute(mIsMute, false);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the stored state as a user action, which also records the volume
                // statistic.
                setAdMute(!mIsMute, true);
                if (mSubject != null) {
                    mSubject.notifyObservers(1);
                }
            }
        });


        // These views get null listeners; the true-view close button alone runs closeAdListener.
        mAdTrueViewText.setOnClickListener(null);
        mAdTrueViewClickBtn.setOnClickListener(closeAdListener);
        mAdTrueViewSkipAbleTime.setOnClickListener(null);
        mVipInfoLayout.setOnClickListener(null);

        mAppDownloadLayout.setVisibility(View.GONE);
        // The outer layout and the cancel button both close the dialog through
        // pauseOrResume(false), which resumes unless the user had paused.
        mAppDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // Consumes touches on the dialog, so they do not reach the ad views beneath it.
        mAppDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mAdAppDownloadCancealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // Sizes stay 0 without a presenter. changeVideoSize still applies the
        // orientation-dependent state.
        int screenWidth = 0;
        int screenHeight = 0;

        if (mQYAdPresenter != null) {
            screenWidth = mQYAdPresenter.getPlayerWidth();
            screenHeight = mQYAdPresenter.getPlayerHeight();
        }
        changeVideoSize(mIsVR, mIsFullScreen, screenWidth, screenHeight);

        // When TalriTiaHelper.isTalriTia holds, the back button gets a spoken content description.
        if (TalriTiaHelper.isTalriTia()) {
            mAdBackBtn.setContentDescription(PlayerGlobals.appContext.getString(R.string.player_roll_ad_back));
        }
    }

    private void initAdViewForMiniMode() {
        // Looks up the mini mode container, its back button and its countdown; the lookups return
        // null when the layout lacks them.
        mContainerForMiniMode = (RelativeLayout) findViewById(R.id.container_mini_mode);
        mAdBackBtnForMiniMode =
                (TextView) findViewById(R.id.player_ads_back_pre_ad_mini_mode);
        if (mAdBackBtnForMiniMode != null) {
            mAdBackBtnForMiniMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealBtnClick();
                }
            });
        }
        mAdCountTimeForMiniMode = (TextView) findViewById(R.id.multi_skip_pre_ad_time_account_circle_mini_mode);
    }

    private void initLifeCycleMonitor() {
        // Registered on the Application, so it sees every activity; it reacts only while
        // isShakeJumped is set.
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "onActivity: Resumed ", activity);
                // The guide resumes, and the flag clears, only when an activity whose local class
                // name contains PlayerActivity resumes after a shake jump.
                if (isShakeJumped && activity.getLocalClassName().contains("PlayerActivity")) {
                    if (mShakeGuideImpl != null) {
                        mShakeGuideImpl.resume();
                    }
                    isShakeJumped = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "onActivity: Paused ", activity);
                // The guide is paused when the player activity is paused after a shake jump.
                if (isShakeJumped && activity.getLocalClassName().contains("PlayerActivity")) {
                    if (mShakeGuideImpl != null) {
                        mShakeGuideImpl.pause();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

        // Registration happens only when the context leads to an Application.
        if (getApplicationContext(mContext) instanceof Application) {
            ((Application) getApplicationContext(mContext)).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }


    private boolean isValidTouchAd(CupidAD<PreAD> cupidAD) {
        // Touch ads count only with the default click-through type and a non-empty click URL.
        return cupidAD != null && cupidAD.isTouchAd()
                && cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                && !StringUtils.isEmpty(cupidAD.getClickThroughUrl());
    }

    /**
     * 触控广告时，在后台预加载其跳转的视频
     */
    private void preloadVideoForTouchAdIfNeed(final CupidAD<PreAD> ad) {
        // The preload runs in a background job named TouchAdPreload. It queues the ad's act tvid
        // with the preload manager, and an empty tvid queues nothing.
        if (isValidTouchAd(ad)) {
            JobScheduler2.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (ad == null) {
                        return;
                    }

                    if (!StringUtils.isEmpty(ad.getCreativeObject().getActTvId())) {
                        PreloadVideoData preloadVideoData = new PreloadVideoData.Builder().setTvid(ad.getCreativeObject().getActTvId()).build();
                        List<PreloadVideoData> preloadVideoDatas = new ArrayList<PreloadVideoData>();
                        preloadVideoDatas.add(preloadVideoData);
                        PreloadManager2.getInstance().addPreloadList(preloadVideoDatas);
                    }
                }
            }, "TouchAdPreload");
        }
    }


    /**
     * 显示下载确认布局，并把跳转地址记录在按钮上
     */
    private void prepareDownloadApk(String clickThroughUrl) {

        // The tag carries the URL to mDownloadOkClicklistener. The OK text and listener are reset
        // every time the dialog opens.
        mAdAppDownloadOKBtn.setTag(clickThroughUrl);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobals.appContext.getString(R.string.player_ads_download_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDownloadOkClicklistener);

    }

    /**
     * 当前是否为体育视频广告
     *
     * @return
     */
    private boolean isSportVideo() {
        return mCupidAd != null && mCupidAd.getVideoType() == 1;
    }

    /**
     * 当前广告是否为IVG广告
     * @return
     */
    private boolean isIVGAd() {
        // Deliver types 10 and 11 count as interactive video ads, and only when a creative exists.
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return false;
        }
        return mCupidAd.getDeliverType() == 10 || mCupidAd.getDeliverType() == 11;
    }

    private boolean needRequestLiveSubscribeOrFollow() {
        // True when the creative's live banner is 0 or more and the live follow state is 2 or 3.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null && mCupidAd.getCreativeObject().getLiveBanner() >= 0 &&
                (mCupidAd.getLiveFollowState() == 2 || mCupidAd.getLiveFollowState() == 3)) {
            return true;

        }
        return false;
    }

    private boolean isOriginalAd() {
        // Reads the mDeliverType field, not the ad, so it reflects the last layout processed.
        return mDeliverType == 4 || mDeliverType == 11;
    }

    /**
     * IVG类型的广告播放进度更新
     */
    private void notifyIVGAdProgress() {
        // Asks the player with command 19 for playtime and duration of the current branch. optInt
        // gives 0 for missing keys. Seek UI updates happen only for original ads; the presenter
        // always gets the play time.
        if (!isIVGAd()) {
            return;
        }
        try{
            JSONObject obj = new JSONObject();
            obj.put("ad_id", mCupidAd.getAdId());
            obj.put("tvid", mCurrentIVGAdTvid);
            String progressJson = mAdInvoker.invokeQYPlayerAdCommand(19, obj.toString());
            JSONObject progressObj = new JSONObject(progressJson);
            int playTime = progressObj.optInt("playtime");
            int duration = progressObj.optInt("duration");
            if (mOriginalSeekView != null && isOriginalAd()) {
                mOriginalSeekView.updateIVGAdCountTime(playTime, duration);
            }
            mQYAdPresenter.onIVGAdProgressChanged(mCurrentIVGAdTvid, playTime);
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onImgAdLoadSuccess() {
        // Reports creative success, then the ad start, then the image load status command, in that
        // order.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " Img Roll Ad load success");
        if (null != mCupidAd) {
            int adId = mCupidAd.getAdId();
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_SUCCESS, -1,
                    mCupidAd.getCreativeObject().getFilePath());
            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
            if (null != mAdInvoker) {
                String cmdInfo = CupidDeliver.constructImgAdLoadCmdInfo(adId, true);
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(), cmdInfo);
            }
        }
    }

    private void onImgAdLoadFail() {
        // Reports a creative data failure and tells the player the image did not load; no start
        // event is sent.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " Img Roll Ad load failed. isPip:", mIsPip);
        if (null != mCupidAd) {
            int adId = mCupidAd.getAdId();
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_FAILURE_DATA_ERROR, -1,
                    mCupidAd.getCreativeObject().getFilePath());
            if (null != mAdInvoker) {
                String cmdInfo = CupidDeliver.constructImgAdLoadCmdInfo(adId, false);
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(), cmdInfo);
            }
        }
    }

    private void pauseOrResume(boolean pause) {
        // Sends 3 when a pause is requested or the user had already paused, and 2 otherwise. The
        // icon follows the same choice, so a user pause survives closing the download dialog.
        if (mQYAdPresenter != null && mAdPlayBtn != null) {
            mQYAdPresenter.adUIEvent(pause || isPaused ? 3 : 2, null);
            mAdPlayBtn.setBackgroundResource(pause || isPaused ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        }
    }

    private boolean isShake() {
        // Action type 4 counts as shake and 3 as twist; both feed initShakeOrTwistGuide.
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isShake actionType : ", actionType);
        return actionType == 4;
    }

    private boolean isTwist() {
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isTwist actionType : ", actionType);
        return actionType == 3;
    }

    private boolean isMute() {
        // When the config forbids reading the stored mute choice, the ad starts unmuted;
        // otherwise, or with no config, the stored silence status is used.
        boolean isMute;
        boolean spReadMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();

        if(adConfig != null && !adConfig.readAdMuteOperation()) {
            isMute = false;
        } else {
            isMute = spReadMute;
        }

        // Either way, the invoker's isNeedMute can still force mute.
        if(!isMute) {
            if (mAdInvoker.isNeedMute()) {
                isMute = true;
            }
        }

        return isMute;
    }

    /**
     * 这里是覆盖在播放窗口上面的隐藏逻辑
     */
    private void preloadHtmlLayout(final CupidAD<PreAD> cupidAD, String from) {
        // Builds the web overlay for the creative's overlay URL. It stays INVISIBLE until
        // loadSuccess sizes it to the surface height and shows it. Load status goes to the ad SDK
        // as overlayStatus 1 or 0.
        if (cupidAD == null) {
            return;
        }
        if(mH5Container != null) {
            mH5Container.setVisibility(View.INVISIBLE);
        }

        // Resetting here allows exactly one error report per overlay load.
        mSendWebFailedTime = 0;
        String clickThroughUrl = cupidAD.getCreativeObject().getWebOverlayUrl();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                from, " h5Url = ", clickThroughUrl);
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        GphoneAdWebViewConfig config =  new GphoneAdWebViewConfig.Builder()
                        .setAdId(cupidAD.getAdId())
                        .setADAppName(cupidAD.getCreativeObject().getAppName())
                        .setPlaySource(cupidAD.getCreativeObject().getPlaySource())
                        .setInnerH5(true)
                        .setUrl(clickThroughUrl)
                        .setAdExtrasInfo(cupidAD.getAdExtrasInfo())
                        .setADMonitorExtra(cupidAD.getTunnel())
                        .setCanJumpWebUrl(true)
                        .builder();

        // The previous panel is destroyed before a new web view is built for the presenter's
        // activity.
        destroyWebViewPanel();
        GphoneAdWebView webView = new GphoneAdWebView(mQYAdPresenter.getActivity(), config);
        webView.setAdWebViewListener(new GphoneAdWebView.AdWebViewListener() {


            @Override
            public void closeWebView(boolean isSkipAd) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview close ");
            }

            @Override
            public void dealClickEvent(String type, String link, String url) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview dealClickEvent ", " url: ", url);
                // 更新ClickThroughUrl,使后续点击类型尝试重定向
                // 重定向需要设置ClickThroughType为CLICK_THROUGH_TYPE_DEFAULT
                if (!TextUtils.isEmpty(url)) {
                    cupidAD.setClickThroughUrl(url);
                    cupidAD.setClickThroughType(CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value());
                }

                dealH5ClickEvent(type, link, "play_overlay");
            }

            @Override
            public void loadFailed() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview load failed ");

                // 上报广告状态
                JSONObject obj = new JSONObject();
                try {
                    obj.put("overlayStatus", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
            }

            @Override
            public void loadSuccess() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview load success ");
                // 上报广告状态
                JSONObject obj = new JSONObject();
                try {
                    obj.put("overlayStatus", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                addWebToContainer(mQYAdPresenter.getSurfaceHeight(), "loadSuccess()");
                if(mH5Container != null) {
                    mH5Container.setVisibility(View.VISIBLE);
                }
                Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
            }
        });

        mWebViewCorePanel = webView.getWebView();
        // Added at once while hidden, so the page loads inside the view tree.
        addWebToContainer(mQYAdPresenter.getSurfaceHeight(), "preloadHtmlLayout()");

        if (mWebViewCorePanel != null && mWebViewCorePanel.getWebview() != null) {
            // Replaces the panel's WebViewClient with one that reports only the first received
            // error.
            mWebViewCorePanel.getWebview().setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                            "  webview receive failed " + mSendWebFailedTime + " errorcode: " + errorCode);

                    // 加载失败只上报一次
                    if(mSendWebFailedTime > 0) {
                        return;
                    }
                    mSendWebFailedTime++;

                    // 上报广告状态
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("overlayStatus", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
                }
            });
        }
    }

    private void initShakeOrTwistGuide(boolean visible) {
        // The previous guide is always destroyed, so each ad gets a fresh one, or none.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.destroy();
            mShakeGuideImpl = null;
        }

        // Built only for a new ad from the callback path whose action type is shake or twist.
        if (visible && mCupidAd != null && (isShake() || isTwist()) &&
               mCupidAd.getCreativeObject() != null) {

            mShakeGuideImpl = new ShakeGuideImpl();
            Map<String, Object> params = new HashMap<>();

            params.put("adType", 4);
            params.put("guideType", mCupidAd.getCreativeObject().getWrigglePost());
            params.put("titleStartTime", mCupidAd.getCreativeObject().getInterTouchTime());
            // End times are passed as the creative value plus 1.
            params.put("titleEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
            params.put("interTouchTime", mCupidAd.getCreativeObject().getInterTouchTime());
            params.put("interTouchEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
            int angle = mCupidAd.getCreativeObject().getActAngle();
            // An angle of 0 is replaced by 30.
            params.put("rotatedAngle", angle == 0 ? 30 : angle);
            params.put("creativeTitle", mCupidAd.getCreativeObject().getCreativeTitle());
            params.put("actPointsPortrait", mCupidAd.getCreativeObject().getActPointsPortrait());
            params.put("actPointsLandScape", mCupidAd.getCreativeObject().getActPointsLandScape());
            params.put("tipLottieId", mCupidAd.getCreativeObject().getTipLottieId());
            params.put("btnLottieId", mCupidAd.getCreativeObject().getBtnLottieId());
            params.put("btnAtY", mCupidAd.getCreativeObject().getBottomOffset());
            params.put("clickThroughType", mCupidAd.getClickThroughType());

            // Shake replaces the title times with its own, forces guideType 2 and adds the motion
            // thresholds and the ad ids.
            if(isShake()) {
                params.put("titleStartTime", mCupidAd.getCreativeObject().getTitleStartTime());
                params.put("titleEndTime", mCupidAd.getCreativeObject().getTitleEndTime() + 1);
                params.put("minA", mCupidAd.getCreativeObject().getMinA());
                params.put("lteMs", mCupidAd.getCreativeObject().getLteMs());
                params.put("gteTimes", mCupidAd.getCreativeObject().getGteTimes());
                params.put("attenuatorZ", mCupidAd.getCreativeObject().getAttenuatorZ());
                params.put("guideType", 2);
                params.put("shakeMaxCount", mCupidAd.getCreativeObject().getShakeMaxCount());

                params.put("adId", mCupidAd.getAdId());
                params.put("adZoneId", mCupidAd.getAdZoneId());
            }

            // Tells the guide whether animation is allowed for ad type 4.
            params.put("shouldPlayAnimation", !CupidAdUtils.shouldPreventAnimationFromPlaying(4));

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "initShakeOrTwistGuide params: ", params);
            mShakeGuideImpl.setParameters2(params);
            mShakeGuideImpl.setAdContainer(mGuideContainer);
            // Orientation is given before the callback is set; changeVideoSize repeats it later.
            mShakeGuideImpl.onOrientationChanged(mIsFullScreen, mQYAdPresenter.getActivity());

            mShakeGuideImpl.setCallback(new ShakeGestureListener() {
                @Override
                public void onClick() {
                    // A tap on the guide is a background click on area 13.
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onClick");
                    handleClickDetails("play_graphic", 13);
                }

                @Override
                public void onShake() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onShake");
                    // The flag is set before the jump, so the lifecycle callbacks pause the guide
                    // when the player activity pauses.
                    isShakeJumped = true;
                    handleShakeOrTwistJump();
                    if (mCupidAd != null) {
                        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> data = new HashMap<>();
                        data.put("clickType", 1);
                        // Gestures are delivered as clickType 1 with no click URL, while taps use
                        // clickType 0.
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, params, data);
                    }
                }

                @Override
                public void onTwist() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onClick");

                    // Twist follows the same jump and delivery as shake, without setting
                    // isShakeJumped.
                    handleShakeOrTwistJump();

                    if (mCupidAd != null) {
                        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> data = new HashMap<>();
                        data.put("clickType", 1);
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, params, data);
                    }
                }
            });
        }
    }

    private boolean isPangleAd() {
        // ADN type 4 marks the ads whose clicks registerViewForInteractionIfNeed hands to the ad
        // SDK.
        if (mCupidAd == null) {
            return false;
        }
        int adnAndType = mCupidAd.getAdnType();
        boolean isPangle = mCupidAd != null && adnAndType == 4;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isPangleAd()  andType: ", adnAndType);
        return isPangle;
    }

    private void processDeliverType(int deliverType) {
        // Starts by hiding every layout, then enables one. The skip text is visible by default and
        // hidden under UI strategy 1 or 2.
        mDeliverType = deliverType;
        mIgnoreClickEvent = false;
        showOrHiddenPreView(true);
        showCommonPreAd(false);
        showOriginalRollAd(false);
        showTrueViewAd(false);
        showVipAd(false);
        showSportAd(false);
        showClosableAd(false);
        showSkipAblePreAd(false);
        showOverlayPreviouslyAd(false);
        mAdSkipText.setVisibility(View.VISIBLE);
        mAdSkipDivider.setVisibility(View.VISIBLE);
        if(mAdInvoker != null && (mAdInvoker.getAdUIStrategy() == 1
                || mAdInvoker.getAdUIStrategy() == 2)) {
            // 广告UI策略为 1、2 时隐藏跳过广告
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
        }
        // The config's skip switch, with a network available, shows the skip text even under
        // strategy 1 or 2.
        if (PlayerConfigProvider.getInstance().isSkipButtonEnabled()
                && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())
        ) {
            mAdSkipText.setVisibility(View.VISIBLE);
        }

        if (mCupidAd != null
                && mCupidAd.getCreativeObject() != null) {
            // In vertical full screen the volume button needs both an original-sound value and
            // enabled sound; elsewhere enabled sound alone decides.
            if (isVerticalPlayerMode() && mIsFullScreen) {
                String originSound = mCupidAd.getCreativeObject().originEnableSound();
                // info没返回original_enable_sound时隐藏按钮
                if (TextUtils.isEmpty(originSound)) {
                    mAdVolumeBtn.setVisibility(View.GONE);
                } else {
                    mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
                }
            } else {
                mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
            }
        }

        // Skip-roll ads hand the whole layout to their helper and skip the switch.
        if (mCupidAd != null && mCupidAd.isHasSkipRoll()) {
            if (mSkipPreAdView != null) {
                mSkipPreAdView.processDeliverType(mDeliverType, mIsFromAdCallbackNext);
            }
            return;
        }

        // default is written first but still matches only unlisted types. It covers 0 and the
        // other common types.
        switch (mDeliverType) {
            default:
                showCommonPreAd(true);
                String adDetailText = getDetailButtonText();
                if (mCupidAd != null
                        && mCupidAd.getCreativeObject() != null) {
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(adDetailText)? "": adDetailText);
                }
                showCouponsViewIfCan();

                // The common layout moves the skip layout, so the wider hit area is posted again.
                mPreAdViewContainer.post(mCommonClickArea);
                if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdSkipDivider.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                // The skip listener is rebound only outside UI strategies 1 and 2, outside
                // isTaiwanMode and with a network.
                if (mAdInvoker.getAdUIStrategy() != 1
                    && mAdInvoker.getAdUIStrategy() != 2) {
                    if (!QYContextUtil.isTaiwanMode()
                            && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())
                            ) {
                        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
                    }
                }
                mAdSkipLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                showSportAd(true);
                String adSportDetailText = getDetailButtonText();
                // Sport ads show the detail button only with a click-through URL.
                if (mCupidAd != null && !TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(adSportDetailText)? "": adSportDetailText);
                } else {
                    mAdDetails.setVisibility(View.GONE);
                }
                break;
            case 8:
            case 9:
                // Types 8 and 9 send event 12, then hand the countdown to the original seek view.
                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }
                addAdSeekView();
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 12:
                // Type 12 also shows the overlay image before opening the seek UI.
                showOverlayPreviouslyAd(true);

                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }

                addAdSeekView();
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 13:
                // Type 13 shows the ad's toast, if any, before opening the seek UI.
                if (mCupidAd != null && !StringUtils.isEmpty(mCupidAd.getToast())) {
                    PlayerWidgetHelper.defaultToast(mContext, mCupidAd.getToast());
                }
                if (mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(12, null);
                }
                addAdSeekView();
                mOriginalSeekSwitch = true;
                mOriginalSeekView.startShowAd(mCupidAd);
                break;
            case 3:
                showVipAd(true);
                break;
            case 5:
                String adClosableDetailText = getDetailButtonText();
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), !TextUtils.isEmpty(adClosableDetailText)? adClosableDetailText : "");
                }
                if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdSkipDivider.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                showClosableAd(true);
                break;
            case 2:
                showTrueViewAd(true);
                break;
            case 4:
            case 11: {
                // Accelerable original ads use the seek UI; the rest use the plain original
                // layout.
                if (mCupidAd != null && mCupidAd.isAcceleratable()) {
                    addAdSeekView();
                    mOriginalSeekSwitch = true;
                    mOriginalSeekView.startShowAd(mCupidAd);
                } else {
                    showOriginalRollAd(true);
                    if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                        mAdSkipText.setVisibility(View.GONE);
                        mAdSkipDivider.setVisibility(View.GONE);
                        mAdDetails.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 6:
                // Type 6 goes to the skip-roll helper even when the ad has no skip roll.
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.processDeliverType(mDeliverType, mIsFromAdCallbackNext);
                }
                break;
        }
    }

    /**
     * 注册 AdSdk 点击事件，注册后由 AdSdk 处理点击
     */
    private void registerViewForInteractionIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()");
        // For these ads, the overlay and root become click views, and the download or detail
        // button the creative view. Local listeners are removed first so no tap is handled twice.
        if (isPangleAd()) {
            int adId = mCupidAd.getAdId();
            List<View> clickView = new ArrayList<>();
            clickView.add(mFilterAdView);
            clickView.add(mRollRootView);
            List<View> creativeView = new ArrayList<>();

            if (mShowDownloadButtonView) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  mDownloadButtonView");
                creativeView.add(mDownloadButtonView);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  mAdDetails");
                creativeView.add(mAdDetails);
            }
            setOnclickListener(false);
            Cupid.setActivityForDownloadApp(adId, mQYAdPresenter.getActivity());
            // The ad SDK gets the activity for app downloads before registration.
            Cupid.registerViewForInteraction(adId, (ViewGroup) mAllAdContainer, clickView, creativeView, null, null);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "registerViewForInteractionIfNeed()  register success");
        } else {
            // Other ads get the local listeners back.
            setOnclickListener(true);
        }
    }

    private void resetAdStatus() {
        // Skip-roll ads are reset only through their helper.
        if (mHasSkipRoll) {
            if (mSkipPreAdView != null) {
                mSkipPreAdView.resetAdStatus();
            }
            return;
        }
        // Uses the deliver type of the ad being hidden, since updateAdModel has not replaced it
        // yet.
        switch (mDeliverType) {
            case 4:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
                showOriginalRollAd(false);
                break;
            case 3: // VIP
                showVipAd(false);
                break;
            case 5:
                showClosableAd(false);
                break;
            case 2:
                showTrueViewAd(false);
                break;
            case 6:
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.resetAdStatus();
                }
                break;
            case 7:
                showSportAd(false);
                break;
            default:
                showCommonPreAd(false);
                break;
        }
    }

    private void setAdDetailsBtn() {
        if (mCupidAd == null) {
            return;
        }
        int deliverType = mCupidAd.getDeliverType();
        // For types 0, 2, 6 and 7, the text comes from getDetailButtonText and visibility from
        // clickUrlIsValid.
        if (deliverType == 0 || deliverType == 2 || deliverType == 6 || deliverType == 7) {
            if (clickUrlIsValid()) {
                mAdDetails.setText(getDetailButtonText());
                mAdDetails.setVisibility(View.VISIBLE);
            } else {
                mAdDetails.setVisibility(View.GONE);
            }
        }
        // For every type, visibility is then set by the download rule; processDeliverType later
        // adjusts it per layout.
        mAdDetails.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
        mDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);
        if (mShowDownloadButtonView) {
            mDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
        }
        mRollDownloadView.updateAdModel(mCupidAd);
    }

    /**
     * 按是否极简模式显示对应容器
     */
    private void setContainerVisible() {
        // The privacy API's mini mode decides which of the two containers shows.
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            mContainerForMiniMode.setVisibility(View.VISIBLE);
            mContainerForNormalMode.setVisibility(View.GONE);
        } else {
            mContainerForMiniMode.setVisibility(View.GONE);
            mContainerForNormalMode.setVisibility(View.VISIBLE);
        }
    }

    private void sendAdClickSkipOrClosePingback() {
        // Sends click data of kind 11, used for skip and close.
        PlayerInfo playerInfo = null;
        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 11), mIsFullScreen);
        }
    }


    /**
     * 发送广告点击 pingback
     *
     * @param clickUrl 点击url
     */
    private void sendAdClickPingback(String clickUrl) {
        // Sends clickType 0 with the touch location: the extra view's in vertical full screen,
        // otherwise the container wrapper's.
        if (mCupidAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "dealH5ClickEvent() ad null !");
            return;
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        Map<String, Object> trackingParams = new HashMap<>();
        trackingParams.put("clickType", 0);

        // Extra real click position
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                && mExtraView != null) {
            trackingParams.putAll(mExtraView.getLocationProperties());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
        } else {
            trackingParams.putAll(mContainerWrapper.getTrackingParams());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
        }

        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickUrl, params, trackingParams);
    }

    private void sendScreenChangedPingback(boolean isFullScreen) {
        // Full screen sends the landscape show statistic; otherwise the portrait one with channel,
        // album and tvid.
        if (isFullScreen) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            PlayerInfo mCurrentPlayerInfo = mAdInvoker.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(mCurrentPlayerInfo);
            String tvId = PlayerInfoUtils.getTvId(mCurrentPlayerInfo);
            String channelId = PlayerInfoUtils.getCid(mCurrentPlayerInfo) + "";
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(channelId, albumId, tvId);
        }
    }

    private void showAdDspName() {
        // Template 39 appends the ad badge when needed, and otherwise hides the name.
        if (mAdDspName == null || mCupidAd == null) {
            return;
        }
        String adPromptText = mCupidAd.getDspName();
        if (mCupidAd.getTemplateType() == 39) {
            if (mCupidAd.getCreativeObject().isNeedAdBadge()) {
                adPromptText += " 广告";
            } else {
                adPromptText = null;
            }
        }
        if (StringUtils.isEmpty(adPromptText)) {
            mAdDspName.setVisibility(View.GONE);
        } else {
            mAdDspName.setVisibility(View.VISIBLE);
            mAdDspName.setText(adPromptText);
            // A 0.5dp shadow in translucent black keeps the label readable on bright frames.
            mAdDspName.setShadowLayer(DensityUtil.dpToPxF(mContext, 0.5f), 0, DensityUtil.dpToPxF(mContext, 0.5f), 0x66000000);
        }

    }

    private void showAdUi() {
        // Live type 1 marks star live, which hides back and screen buttons further down.
        mIsAvatarLive = (mQYAdPresenter.getCupidPlayData() != null) && (mQYAdPresenter.getCupidPlayData().getLiveType() == 1);
        mPreAdViewContainer.setVisibility(View.VISIBLE);
        mRollRootView.setVisibility(View.VISIBLE);
        BaseState curState = mAdInvoker.getCurrentState();
        int adUiStrategy = mAdInvoker.getAdUIStrategy();

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " show ad UI, current state = ", curState, ", adUiStrategy: ", adUiStrategy);

        // The back button's drawable and size are set for every ad.
        checkBackBehavior();
        mAdPlayBtn.setBackgroundResource(
                curState.isOnPaused() ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);

        // Deliver types 3, 7 and 4 always show the pause button, and so does a missing config.
        boolean isAdShowPause = mDeliverType == 3
                || mDeliverType == 7
                || mDeliverType == 4;

        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        boolean isConfigShowPause = adConfig == null || adConfig.isShowPause();

        if (isAdShowPause || isConfigShowPause) {
            mAdPlayBtn.setVisibility(View.VISIBLE);
        } else {
            mAdPlayBtn.setVisibility(View.GONE);
        }

        // Page mode 1 hides the embedded view.
        if (null != adConfig && adConfig.getPageMode() == 1) {
            if (mEmbeddedViewLayout != null)
                mEmbeddedViewLayout.setVisibility(View.GONE);
        }

        if(TalriTiaHelper.isTalriTia()) {
            mEmbeddedViewLayout.setVisibility(View.GONE);
        }


        // Strategy 1 hides the screen, play, back and volume buttons.
        if (adUiStrategy == 1) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
        } else if (adUiStrategy == 2) {
            // Strategy 2 also hides the detail button and the overlay, and drops its touch
            // listener.
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mFilterAdView.setVisibility(View.GONE);
            mFilterAdView.setOnTouchListener(null);
        } else if (adUiStrategy == 3) {
            // Strategy 3 keeps play and volume and reapplies the mute state.
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mIsMute = isMute();
            setAdMute(mIsMute, false);
        } else {
            if (mIsAvatarLive) {
                // 屏蔽明星直播返回按钮
                mAdBackBtn.setVisibility(View.GONE);
            } else {
                mAdBackBtn.setVisibility(View.VISIBLE);
            }
            if (!mIsAvatarLive && !mIsFullScreen) {
                mAdScreenConfigBtn.setVisibility(View.VISIBLE);
            } else {
                mAdScreenConfigBtn.setVisibility(View.GONE);
            }
            mIsMute = isMute();
            setAdMute(mIsMute, false);
            adjustAdButtonVisibilityByStrategy();
        }

        // 显示倒计时
        if (mDeliverType != 6) {
            // Every type but 6 shows the countdown, starting at the invoker's duration.
            mAdCountTime.setVisibility(View.VISIBLE);
        }
        int adTotalTime = mAdInvoker.getAdDuration();
        mAdCountTime.setText(String.valueOf(adTotalTime));
    }

    private void setOnclickListener(boolean bindListeners) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "setOnclickListener()  " + bindListeners);

        // Root click listener is cleared in both modes.
        clearListenerOfRootView();
        if (bindListeners) {
            if (mFilterAdView != null) {
                mFilterAdView.setOnClickListener(bgOnClickListener);
            }
            if (mExtraView != null) {
                mExtraView.bindTouchListener();
            }
            if (mAdDetails != null) {
                mAdDetails.setOnClickListener(detailOnClickListener);
            }
            if (mRollDownloadView != null) {
                mRollDownloadView.bindOnClickListener();
            }
        } else {
            if (mFilterAdView != null) {
                mFilterAdView.setOnClickListener(null);
            }
            if (mExtraView != null) {
                mExtraView.unbindTouchListener();
            }
            if (mAdDetails != null) {
                mAdDetails.setOnClickListener(null);
            }
            if (mRollDownloadView != null) {
                mRollDownloadView.unbindClickListener();
            }
        }
    }

    private void showTrueViewAd(boolean show)
    {
        // The skip layout stays visible without a listener, so taps do nothing until
        // stopAccountTrueView installs close.
        if (mAdSkipLayout == null || mAdTrueViewSkipAbleTime == null) return;
        mPreAdViewContainer.post(mCommonClickArea);
        if (show) {
            // Detail is shown only with a network, a valid click URL and no download button.
            mAdSkipLayout.setOnClickListener(null);
            mAdTrueViewLayout.setVisibility(View.VISIBLE);
            mAdTrueViewSkipAbleTime.setVisibility(View.VISIBLE);
            mAdTrueViewText.setVisibility(View.VISIBLE);
            mAdTrueViewClickBtn.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mFilterAdView.setOnClickListener(bgOnClickListener);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if (NetworkUtils.isNetworkUnavailable(QyContext.getAppContext())) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (!clickUrlIsValid() || mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            // Hiding restores the normal skip listener.
            mAdTrueViewLayout.setVisibility(View.GONE);
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    private void showClosableAd(boolean show)
    {
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            // The skip text reads "close" and the tap closes the ad.
            mAdSkipText.setText(mContext.getString(R.string.close_ad));
            mAdSkipLayout.setOnClickListener(closeAdListener);
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mAdPlayBtn.setVisibility(View.GONE);
            if (clickUrlIsValid()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.VISIBLE);
            // Hiding restores the skip text and skip listener.
            updateAdSkipText();
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }
    private void showCommonPreAd(boolean show)
    {
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            if (clickUrlIsValid()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            if (mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            // Hiding clears the fold animation, touch-ad state and the detail button's icon.
            if (mIsFold) {
                mAdDetails.clearAnimation();
                mIsFold = false;
            }
            mShowTouchAd = false;
            mTouchAdIsDrawing = false;
            mFilterAdView.setInterceptEnabled(false);
            mAdSkipText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.color_white));
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showOriginalRollAd(boolean show)
    {
        // Showing hides skip and detail; hiding only hides the seek view and stops tick
        // forwarding.
        if (mAdSkipLayout == null || mAdDetails == null) return;
        if (show) {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        } else {
            if (mSeekContainer != null) {
                mSeekContainer.setVisibility(View.GONE);
            }
            mOriginalSeekSwitch = false;
        }
    }

    private void showOverlayPreviouslyAd(boolean show)
    {
        // Shown only when the creative has an overlay image URL.
        if (show) {
            if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getOverlayImgUrl())) {
                mPreviouslyOverlayView.setImageURI(mCupidAd.getCreativeObject().getOverlayImgUrl(),
                        previousAdBgListener);
                // The layout is visible before the image loads; previousAdBgListener sizes it
                // afterwards.
                mPreviouslyOverlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mPreviouslyOverlayLayout.setVisibility(View.GONE);
        }
    }

    private void showPreLoadGuide(String adLink, int type)
    {
        // Type 0 comes from the OK button: the dialog closes and the scheme prefix is rewritten.
        if (type != 1) {
            mAppDownloadLayout.setVisibility(View.GONE);
            // Replace the "iqiyi_apk" scheme prefix with "http"
            if (adLink.startsWith("iqiyi_apk")) {
                adLink = "http" + adLink.substring(9);
            }
        }
        // Type 4103 with app name, icon, package, tunnel and deep link.
        CupidToAppStoreParams params = new CupidToAppStoreParams();
        params.ad_link = adLink;
        params.type = 4103;
        PreAD preAD = mCupidAd.getCreativeObject();
        params.ad_name = preAD.getAppName();
        params.list_logo = preAD.getAppIcon();
        params.pack_name = preAD.getPackageName();
        params.tunnel = mCupidAd.getTunnel();
        params.deeplink = preAD.getDeeplink();
        PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, params);
        // Playback resumes unless the user had paused.
        pauseOrResume(false);
    }

    private void showSportAd(boolean show)
    {
        // Nothing happens without an ad and a creative.
        if (mVipInfoLayout == null || mAdSkipLayout == null) return;
        PreAD preAD = mCupidAd != null ? mCupidAd.getCreativeObject() : null;
        if (preAD == null) return;
        if (show) {
            updateRecom();
            mAdSkipLayout.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
            mAdDetails.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
        } else {
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
        }
    }

    private void showTouchAdView()
    {
        // The touch layer starts intercepting touches.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad show");
        mShowTouchAd = true;
        mFilterAdView.setInterceptEnabled(true);
        // Taps open details for any interactive style except 1. Moves trigger the touch
        // interaction and end the drawing state.
        mFilterAdView.setTouchListener(new LongPressTouchHelper.MoveListener() {
            @Override
            public void onClick(View view, boolean longPressed, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad onClick");
                if (mFilterAdView != null) {
                    mFilterAdView.enableTouchTracking();
                }
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                        && mCupidAd.getCreativeObject().getInteractiveStyle() != 1) {
                    handleClickDetails("play_graphic", 13);
                }
            }

            @Override
            public void onMove(View view, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "touch_ad onMove");
                if (mFilterAdView != null) {
                    mFilterAdView.enableTouchTracking();
                }
                triggerTouchAdInteraction(mCupidAd);
                mTouchAdIsDrawing = false;
            }
        });
        // A cover marks drawing, so hiding or replacing the ad can trigger the interaction.
        mFilterAdView.setTouchCallback(new LongPressTouchHelper.CoverListener() {
            @Override
            public void onCover() {
                mTouchAdIsDrawing = true;
            }
        });
    }

    private void showVipAd(boolean show)
    {
        if (mVipInfoLayout == null || mAdSkipLayout == null) return;
        if (show) {
            updateRecom();
            // The skip layout loses its listener while the VIP layout shows.
            mAdSkipLayout.setOnClickListener(null);
            mAdSkipLayout.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
            mAdDetails.setVisibility(View.GONE);
            mDownloadButtonView.setVisibility(View.GONE);
            mFilterAdView.setOnClickListener(bgOnClickListener);
            // The VIP detail button appears only when the creative has a button title.
            if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())) {
                mVipAdDetails.setVisibility(View.VISIBLE);
                String buttonText = getDetailButtonText();
                mVipAdDetails.setText(buttonText);
                mVipAdDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks use area 12 with no click text.
                        handleClickDetails(null, 12);
                    }
                });
            } else {
                mVipAdDetails.setVisibility(View.GONE);
            }
            // Style 1 removes the overlay's click listener.
            checkVipAdInteractiveStyle(mCupidAd.getCreativeObject().getInteractiveStyle());
        } else {
            mVipAdDetails.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
            // Hiding rebinds the detail listener.
            mAdDetails.setOnClickListener(detailOnClickListener);
        }
    }

    private void showSkipAblePreAd(boolean show)
    {
        // The skip-roll helper decides what showing means for its layout.
        if (mSkipPreAdView != null) {
            mSkipPreAdView.showSkipRollAd(show);
        }
    }

    private void showCouponsViewIfCan() {
        // Coupon data is refreshed from cache before the helper decides whether coupons show.
        loadCouponData();
        this.mShowCoupon = this.mCouponAnimatorHelper.isShowCounponsView(mIsFromAdCallbackNext,
            mIsFullScreen, mDeliverType,
            this.mQYAdPresenter.getConcurrentBanStatus());
    }

    private void showOrHiddenPreView(boolean b)
    {
        // The H5 container is hidden here but shown only after the overlay loads.
        final int visibility = b ? View.VISIBLE : View.GONE;
        mBottomArea.setVisibility(visibility);
        mTopArea.setVisibility(visibility);
        mFilterAdView.setVisibility(visibility);
        if (mHorBannerView != null) {
            mHorBannerView.showPreview(b);
        }
        if (mH5Container != null) {
            if (!b) {
                mH5Container.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void triggerTouchAdInteraction(CupidAD<PreAD> ad)
    {
        // Checks the ad passed in, but builds event and delivery from mCupidAd.
        if (!isValidTouchAd(ad) || mQYAdPresenter == null) return;
        // With an act tvid, the presenter gets event 18 with tvid, URL and ad id; otherwise a
        // detail click without a delivery runs.
        if (!StringUtils.isEmpty(ad.getCreativeObject().getActTvId())) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("tvid", mCupidAd.getCreativeObject().getActTvId());
            eventParams.put("url", mCupidAd.getClickThroughUrl());
            eventParams.put("adid", mCupidAd.getAdId());
            mQYAdPresenter.adUIEventWithMapParams(18, eventParams);
        } else {
            handleClickDetails("play_graphic", 13, false);
        }
        // Delivery uses clickType 1 with the location map.
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        Map<String, Object> clickProperties = new HashMap<>();
        clickProperties.put("clickType", 1);
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
            clickProperties.putAll(mExtraView.getLocationProperties());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
        } else {
            clickProperties.putAll(mContainerWrapper.getTrackingParams());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
        }
        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "", params, clickProperties);
    }

    private void updateAdSkipText()
    {
        // Sports video outside regional mode uses the sport skip text.
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 && !LocaleInfo.isRegionalMode()) {
            mAdSkipText.setText(R.string.player_ad_skip_sport);
        } else {
            mAdSkipText.setText(R.string.player_ad_skip);
        }
    }

    private void unRegisterLifeCycleMonitor() {
        // Mirrors initLifeCycleMonitor's registration.
        if (this.mLifecycleCallbacks != null && (getApplicationContext(this.mContext) instanceof Application)) {
            ((Application) getApplicationContext(this.mContext)).unregisterActivityLifecycleCallbacks(this.mLifecycleCallbacks);
        }
    }
    private void updateChangeScreenBgImg()
    {
        // The drawable follows vertical versus landscape resources.
        if (isVerticalVideoResource()) {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
        } else {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }
    private void updatePauseBtnVisibility()
    {
        // Same rule as showAdUi, reapplied after playback resumes.
        final int adUIStrategy = mAdInvoker.getAdUIStrategy();
        final boolean currentTypeIsSpecial = ((mDeliverType == 3) || (mDeliverType == 7) || (mDeliverType == 4));

        final QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        final boolean showPause = (currentTypeIsSpecial || adConfig == null || adConfig.isShowPause());
        mAdPlayBtn.setVisibility(showPause ? View.VISIBLE : View.GONE);

        if (adUIStrategy == 1) {
            mAdPlayBtn.setVisibility(View.GONE);
        } else if (adUIStrategy == 2) {
            mAdPlayBtn.setVisibility(View.GONE);
        }
    }

    private void updatePlayBtnStatus(final boolean isFromUser)
    {
        // Runs on the main thread because callers may come from player callbacks.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run()
            {
                // Skips while presenter, invoker or button are missing.
                if (mQYAdPresenter == null || mAdInvoker == null || mAdPlayBtn == null) return;
                BaseState state = mAdInvoker.getCurrentState();
                final boolean isOnPlaying = state.isOnPlaying();
                if (isFromUser) {
                    // From the user, it sends 3 when playing and 2 otherwise.
                    final boolean ret = mQYAdPresenter.adUIEvent(isOnPlaying ? 3 : 2, null);
                    final int value = isOnPlaying ? 22 : 23;
                    // Event 22 or 23 is sent whatever the answer.
                    mQYAdPresenter.adUIEvent(value, null);
                    // isPaused records the state from before the toggle, so it becomes true when a
                    // playing ad is paused. It changes only when the presenter accepts the event.
                    if (ret) {
                        isPaused = isOnPlaying;
                        mIPlayerStatisticsTool.onStatisticPlayPauseClick(mIsFullScreen);
                        mAdPlayBtn.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
                    }
                } else {
                    // Not from the user, the play icon shows only when paused and prepared.
                    boolean isOnPause = !isOnPlaying && !state.isBeforePrepared();
                    mAdPlayBtn.setBackgroundResource(isOnPause ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
                }
                // A paused ad always shows the button so it can resume; a playing ad follows
                // updatePauseBtnVisibility.
                if (!isOnPlaying) {
                    mAdPlayBtn.setVisibility(View.VISIBLE);
                } else {
                    updatePauseBtnVisibility();
                }
            }
        });
    }

    private void updateRecom()
    {
        if (mCupidAd != null) {
            // Runs only for ads of deliver type 3 or 7.
            if ((mCupidAd.getDeliverType() == 3 || mCupidAd.getDeliverType() == 7)) {
                PreAD preAD = mCupidAd.getCreativeObject();
                if (preAD != null) {
                    // Full screen uses the long VIP title and half screen the short one, each with
                    // a built-in fallback.
                    if (mIsFullScreen) {
                        if (TextUtils.isEmpty(preAD.getVipTitle())) {
                            if (mDeliverType == 7) {
                                mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                            } else {
                                mVipRecomText.setText(R.string.player_module_landscape_vip_ad_pre_recom);
                            }
                        } else {
                            mVipRecomText.setText(preAD.getVipTitle());
                        }
                    } else {
                        if (TextUtils.isEmpty(preAD.getVipShortTitle())) {
                            if (mDeliverType == 7) {
                                mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                            } else {
                                mVipRecomText.setText(R.string.player_module_portrait_vip_ad_pre_recom);
                            }
                        } else {
                            mVipRecomText.setText(preAD.getVipShortTitle());
                        }
                    }
                    updateRecomTextColor();
                }
            }
        }
    }

    private void updateRecomTextColor() {
        // Green for sport, gold otherwise.
        if (mDeliverType == 7) {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.player_sport_ad_green));
        } else {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
        }
    }

    private void updatePlayScreenMode() {
        // Keeps the mode when no page info exists.
        if (this.mQYAdPresenter == null || this.mQYAdPresenter.getPageInfoFormPortraitVideoByAd() == null) {
            return;
        }
        HashMap<String, String> map = this.mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
        if (map == null) {
            return;
        }
        String value = map.get("key_viewport");
        // Viewports 3 and 4 map to mode 2, anything else to mode 1.
        if (TextUtils.equals(value, "3") || TextUtils.equals(value, "4")) {
            this.mPlayScreenMode = 2;
        } else {
            this.mPlayScreenMode = 1;
        }
        this.mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(this.mPlayScreenMode, this.mIsFullScreen);
    }

    @Override
    public CupidAD<PreAD> getCupidAd() {
        return mCupidAd;
    }

    CupidViewModel getCupidViewModel() {
        return mCupidViewModel;
    }

    CouponsData getCouponData() {
        return mCouponData;
    }

    boolean isCouponShow() {
        return mShowCoupon;
    }

    private boolean useOriginalSeekViewUI() {
        // Types 8, 9 and 12, and accelerable types 4 and 11, use the seek view.
        boolean acceleratableAd = mCupidAd != null && mCupidAd.isAcceleratable()
                && (mDeliverType == 4 || mDeliverType == 11);
        return mDeliverType == 9 || mDeliverType == 8 || mDeliverType == 12 || acceleratableAd;
    }

    @Override
    public void addCustomView(CupidViewModel viewModel) {
        // Only position 4 is accepted.
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," addCustomView:",viewModel);
        if (mCustomTRRViewLayout == null || viewModel == null) {
            return;
        }
        if (viewModel.getPosition() != 4) {
            return;
        }
        mCupidViewModel = viewModel;
        // Seek-view types send the view to the seek view.
        if (mOriginalSeekView != null
                && (mDeliverType == 11
                || mDeliverType == 9
                || mDeliverType == 4
                || mDeliverType == 12
                || mDeliverType == 13)
        ) {
            mOriginalSeekView.addCustomView(viewModel);
            return;
        }
        View view = viewModel.getView();
        // A view already here is left alone; one elsewhere is moved.
        if (view != null && view.getParent() != null) {
            if (view.getParent() == mCustomTRRViewLayout) {
                return;
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (viewModel.getParams() != null) {
            mCustomTRRViewLayout.addView(view, viewModel.getParams());
        } else {
            mCustomTRRViewLayout.addView(view);
        }

        // Hidden when TalriTiaHelper.isTalriTia holds.
        int talriTia = TalriTiaHelper.isTalriTia() ? View.GONE : View.VISIBLE;
        mCustomTRRViewLayout.setVisibility(talriTia);
    }

    @Override
    public void addEmbeddedView(View view, final RelativeLayout.LayoutParams param) {
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," addEmbeddedView:",view);
        // The same reparenting rule as addCustomView.
        if (mEmbeddedViewLayout == null) {
            return;
        }
        if (view != null && view.getParent() != null) {
            if (view.getParent() == mEmbeddedViewLayout) {
                return;
            } else {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }
        if (param != null) {
            mEmbeddedViewLayout.addView(view, param);
        } else {
            mEmbeddedViewLayout.addView(view);
        }
        mEmbeddedView = view;
    }

    @Override
    public String getCurrentAdTvId() {
        return mCurrentIVGAdTvid;
    }
    /**
     * 隐藏所有广告组件
     */
    @Override
    public void hideAdViews() {
        PlayerSdkLog.d(AD_MODULE, " hideAdViews");

        // The touch interaction is sent first while mCupidAd is still valid.
        if (mTouchAdIsDrawing && isValidTouchAd(mCupidAd)) {
            triggerTouchAdInteraction(mCupidAd);
            mTouchAdIsDrawing = false;
        }
        // Reset uses the current deliver type to take down the right layout.
        resetAdStatus();
        if (mCouponAnimatorHelper != null) {
            mCouponAnimatorHelper.hideAd();
        }
        if (mAdDetailsTip != null) {
            mAdDetailsTip.removeCallbacks(detailBtnTipShow);
        }
        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.removeCallbacks(mCommonClickArea);
            mPreAdViewContainer.setVisibility(View.GONE);
        }
        if (mRollRootView != null) {
            mRollRootView.setVisibility(View.GONE);
        }
        if (mAppDownloadLayout != null) {
            mAppDownloadLayout.setVisibility(View.GONE);
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.hideAdViews();
        }
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onAdViewHide();
        }
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onIVGAdPlayEnd();
        }
        if (mHorBannerView != null) {
            mHorBannerView.setVisibility(View.GONE);
        }
        if (mH5Container != null) {
            mH5Container.setVisibility(View.INVISIBLE);
        }
        // A hidden ad starts the next one unpaused.
        isPaused = false;
    }

    @Override
    public void changeVideoSize(final boolean isVR, final boolean isFullScreen, int videoWidth, int videoHeight) {
        // Guide and banner get the new orientation before any early return.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.onOrientationChanged(isFullScreen, mQYAdPresenter.getActivity());
        }
        if (mHorBannerView != null) {
            mHorBannerView.updateOrientation(isFullScreen, videoWidth, videoHeight);
        }
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," changeVideoSize isFullScreen:", isFullScreen,
            " width " + videoWidth + " height " + videoHeight);
        mIsVR = isVR;
        mIsFullScreen = isFullScreen;
        // Mode may change to 2 or 1 here from the viewport.
        updatePlayScreenMode();
        // Posted before the null checks, so the skip area is widened even when the method returns
        // early.
        mPreAdViewContainer.post(mCommonClickArea);
        if (null == mPreAdViewContainer || null == mAdInvoker || null == mVipCloseExpand) {
            return;
        }
        if (null != mOriginalSeekView) {
            mOriginalSeekView.changeVideoSize(mIsFullScreen);
        }
        if (mHasSkipRoll && null != mSkipPreAdView) {
            mSkipPreAdView.changeVideoSize(isFullScreen);
        }
        if (null != mRollDownloadView) {
            mRollDownloadView.changeVideoSize(isFullScreen);
        }
        if (supportAnimationView()) {
            mRollAnimationView.changeVideoSize(isFullScreen);
        }
        if (null != mRollAdLiveMgr) {
            mRollAdLiveMgr.changeVideoSize(isFullScreen, mPlayScreenMode);
        }

        // Strategies 1 to 3 stop here, skipping button visibility and pingbacks.
        if (mAdInvoker.getAdUIStrategy() == 1 || mAdInvoker.getAdUIStrategy() == 2
                || mAdInvoker.getAdUIStrategy() == 3) {
            return;
        }
        // The screen button shows only in half screen without star live.
        if (null != mAdScreenConfigBtn) {
            boolean isShow = !mIsAvatarLive && !mIsFullScreen;
            mAdScreenConfigBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.changeVideoScreen(isFullScreen, mPlayScreenMode);
        }
        adjustImmersiveOnScreenChanged();
        adjustAdButtonVisibilityByStrategy();

        sendScreenChangedPingback(mIsFullScreen);

        updateRecom();

        adjustScreenUI();

        // 无原始声音配置时，竖屏全屏隐藏音量按钮，其余情况显示
        if (isVerticalPlayerMode() && mIsFullScreen) {
            // Without an original-sound value, the volume button hides in vertical full screen and
            // shows elsewhere.
            if(mCupidAd != null && mCupidAd.getCreativeObject() != null  && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())){
                mAdVolumeBtn.setVisibility(View.GONE);
            }
        }else{
            if(mCupidAd != null && mCupidAd.getCreativeObject() != null  && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())){
                mAdVolumeBtn.setVisibility(View.VISIBLE);
            }
        }
        // Interactive video ads that are not original ads show the bottom area in half screen.
        if (!mIsFullScreen && isIVGAd() && !isOriginalAd()) {
            mBottomArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleClickDetails(String url, int type) {
        // Public callers always get a click delivery.
        handleClickDetails(url, type, true);
    }

    void checkVipAdInteractiveStyle(int interactiveType) {
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," checkVipAdInteractiveStyle styleType = ", interactiveType, "");
        // Style 1 removes the overlay's click listener.
        switch (interactiveType) {
            case 0:
                break;
            case 1:
                mFilterAdView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    boolean clickUrlIsValid() {
        if (null == mCupidAd) {
            return false;
        }
        String clickUrl = mCupidAd.getClickThroughUrl();
        int clickThroughType = mCupidAd.getClickThroughType();
        // Valid when there is a URL, the type is VIP or deep link, or cloud gaming is 1 with a
        // registration value.
        return !StringUtils.isEmptyStr(clickUrl) || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                || mCupidAd.getCloudGaming() == 1 && !StringUtils.isEmptyStr(mCupidAd.getCloudGameRegis());
    }

    int getPlayScreenMode() {
        return mPlayScreenMode;
    }


    int getPlayerWidth() {
        return mQYAdPresenter != null ? mQYAdPresenter.getPlayerWidth() : 0;
    }

    int getPlayerHeight() {
        return mQYAdPresenter != null ? mQYAdPresenter.getPlayerHeight() : 0;
    }

    boolean isFullScreen() {
        return mIsFullScreen;
    }

    void checkDownloadButtonViewShowOrNot() {
        if (mCupidAd == null) {
            return;
        }
        // Direct-download ads show the download button unless webview-only, style 2 or a cloud
        // game button.
        boolean clickThrowTypeIsDownload = mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
        boolean hasInteracitveStyle5 = mCupidAd.getCreativeObject().getInteractiveStyle() == 2;
        boolean isVideoNativeDspDownloadAd = AdPlayDataUtils.onlySupportWebviewForDownloadAd(mCupidAd);
        mShowDownloadButtonView = clickThrowTypeIsDownload && !isVideoNativeDspDownloadAd && !hasInteracitveStyle5 && !isCloudGameButton();
    }

    String getDetailButtonText() {
        // Returns null without an ad or creative.
        if (null == mCupidAd || null == mCupidAd.getCreativeObject()) {
            return null;
        }
        String buttonMsg = null;
        int clickThroughType = mCupidAd.getClickThroughType();
        // Deep-link ads use getDeeplinkButtonText.
        if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            buttonMsg = getDeeplinkButtonText(mCupidAd.getCreativeObject().getAppName(),
                    mCupidAd.getCreativeObject().getPackageName(), mCupidAd.getCreativeObject().getButtonTitle());
        } else {
            buttonMsg = mCupidAd.getCreativeObject().getButtonTitle();
        }

        // An empty title becomes the download string for direct download, and the details string
        // otherwise.
        if (StringUtils.isEmptyStr(buttonMsg)) {
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                buttonMsg = mContext.getString(R.string.player_module_ad_pre_btn_adsdownload);
            } else {
                buttonMsg = mContext.getString(R.string.player_module_ad_pre_btn_adsDetails);
            }
        }

        return buttonMsg;
    }

    int getCurrentFwDownloadState() {
        // Returns -2 when there is no manager.
        return mRollDownloadMgr != null ? mRollDownloadMgr.getCurrentDownloadStatus() : -2;
    }

    AdAppDownloadBean getCurrentFwResult() {
        return mRollDownloadMgr.getCurrentFwResult();
    }

    Map<String, Object> getLocations() {
        // Vertical full screen uses the extra view's location; otherwise the container wrapper's.
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)) {
            if (mExtraView != null) {
                return mExtraView.getLocationProperties();
            }
        }
        if (mContainerWrapper != null) {
            return mContainerWrapper.getTrackingParams();
        }
        return null;
    }

    View getEmbeddedView() {
        return mEmbeddedView;
    }

    public View getAnchorView() {
        View view = null;
        // First visible of: detail, download, tip, VIP detail.
        if (mAdDetails != null && mAdDetails.getVisibility() == View.VISIBLE) {
            view = mAdDetails;
        } else if (mDownloadButtonView != null && mDownloadButtonView.getVisibility() == View.VISIBLE) {
            view = mDownloadButtonView;
        } else if (mAdDetailsTip != null && mAdDetailsTip.getVisibility() == View.VISIBLE) {
            view = mAdDetailsTip;
        } else if (mVipAdDetails != null && mVipAdDetails.getVisibility() == View.VISIBLE) {
            view = mVipAdDetails;
        }
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," anchorView " + view);
        return view;
    }

    public int[] getViewAnchor(View v) {
        // Returns screen bounds as left, top, right, bottom. A 200x80 view at (840,960) gives 840,
        // 960, 1040, 1040.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int x1 = location[0];
        int y1 = location[1];
        int x2 = location[0] + v.getWidth();
        int y2 = location[1] + v.getHeight();
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," anchor " + x1 + " " + y1 + " " + x2 + " " + y2);
        return new int[]{x1, y1, x2, y2};
    }

    boolean isAwardNewStyleAd() {
        // Charge type 2 with an award detail page.
        return mCupidAd != null && mCupidAd.getOrderChargeType() == 2
                && mCupidAd.getCreativeObject() != null
                && !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardDetailPage());
    }

    boolean isAwardNewStyleUI() {
        // The new-style UI also needs an award icon and title.
        return isAwardNewStyleAd() && !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardIcon()) &&
                !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardTitle());
    }

    boolean isCloudGameButton() {
        // Cloud gaming must be 1, with a registration value and the button-cloud-game click area.
        if (mCupidAd == null || mCupidAd.getCloudGaming() != 1 || StringUtils.isEmptyStr(mCupidAd.getCloudGameRegis())
                || mCupidAd.getClickAreaEvent() == null || !mCupidAd.getClickAreaEvent().buttonCloudGame) {
            return false;
        }
        if (mCupidAd.getCloudGamePlayerBack() == 1) {
            // 已下载或已安装时不展示云游戏按钮
            int initDownloadStatus = mRollDownloadMgr != null ? mRollDownloadMgr.getInitDownloadStatus() : -2;
            // -2 when there is no manager passes the check.
            return initDownloadStatus != 2 && initDownloadStatus != 6;
        }
        return true;
    }

    public boolean isCodeProcessedInSubThread() {
        // Returns true when the stored value is "0", which is also the default.
        String isCodeInSubThread = SharedPrefs.getDefaultString(QyContext.getAppContext(),
                "isCodeProcessedInSubThread", "0");
        // With the default, updateAdModel skips its coupon fetch.
        boolean open = StringUtils.equals("0", isCodeInSubThread);
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," isCodeProcessedInSubThread: ", open);
        return open;
    }

    @Override
    public void isMultiProportionVideo(boolean mIsMultiProportionVideo) {
        // Also tells the skip-roll helper.
        this.mIsMultiProportionVideo = mIsMultiProportionVideo;
        if(mSkipPreAdView != null) {
            mSkipPreAdView.isMultiProportionVideo(mIsMultiProportionVideo);
        }
    }

    boolean isVerticalPlayerMode() {
        return AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
    }

    boolean isVerticalVideoResource() {
        // 1 is vertical.
        return mVideoResourceMode == 1;
    }

    public void loadCouponData() {
        // Sports videos fetch sport coupons.
        mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mQYAdPresenter, isSportVideo());
    }

    /**
     * 会员状态发生变化
     */
    @Override
    public void memberStatusChange() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " memberStatusChange. deliverType:", mDeliverType, "");
        // These types get a skip event when membership changes.
        if (mCupidAd != null && (mDeliverType == 0 || mDeliverType == 4
                || mDeliverType == 8 || mDeliverType == 9
                || mDeliverType == 1 || mDeliverType == 10
                || mDeliverType == 11 || mDeliverType == 12
                || mDeliverType == 13 || mDeliverType == 14)) {
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP.value());
        }
    }

    /**
     * 是否需要拦截重力感应事件
     */
    @Override
    public boolean needInterceptGravity(boolean isPlaying) {
        if (mCupidAd == null) {
            return false;
        }
        // Only type 6 asks the skip-roll helper.
        if (mCupidAd.getDeliverType() == 6) {
            if (mSkipPreAdView != null && mSkipPreAdView.needInterceptGravity(isPlaying)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onActivityPause");
        // Refreshes the play icon and pauses the guide.
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }
        // Skip-roll and animation helpers are paused too.
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onActivityPause();
        }
        if (supportAnimationView()) {
            mRollAnimationView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onActivityResume");
        // Refreshes the play icon and resumes the guide.
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.resume();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onActivityResume();
        }
        if (supportAnimationView()) {
            mRollAnimationView.onActivityResume();
        }

        if (mOriginalSeekView != null) {
            mOriginalSeekView.onActivityResume();
        }
        // Sends a start pingback that updateAdModel did not send, once.
        if (!mHasSendStartTracking && mCupidAd != null) {
            int clickThroughType = mCupidAd.getClickThroughType();
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                    || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd);
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_START, pingbackParams);
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidAd,
                    mAdInvoker.getPlayerInfo()), mIsFullScreen);
            mHasSendStartTracking = true;
        }
    }

    @Override
    public void onAdCallbackIVGBranchBegin(String adId, String tvId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onAdCallbackIVGBranchBegin adId:", adId, ", tvId:", tvId);
        // Stored first so progress queries use it.
        mCurrentIVGAdTvid = tvId;
        // The seek controls hide on the main thread.
        if (isOriginalAd() && mOriginalSeekView != null) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mOriginalSeekView != null) {
                        mOriginalSeekView.showOrHiddenControlUI(false);
                    }
                }
            });
        }
    }

    @Override
    public void onAdCallbackIVGBranchEnd(String adId, String tvId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onAdCallbackIVGBranchEnd adId:", adId, ", tvId:", tvId);
        // Cleared on branch end.
        mCurrentIVGAdTvid = null;
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int i) {
        // Forwarded to skip-roll and live helpers, then sent to the presenter as event 17 with the
        // ad id.
        if (mSkipPreAdView != null) {
            mSkipPreAdView.onAdCallbackShowPreAdGuide(i);
        }
        if (mRollAdLiveMgr != null) {
            mRollAdLiveMgr.onAdCallbackShowPreAdGuide(i);
        }
        if (mQYAdPresenter != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("adId", i);
            mQYAdPresenter.adUIEventWithMapParams(17, map);
        }
    }

    @Override
    public void onClickIVGBranch(String tvId, boolean fromUserClicked) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onClickIVGBranch tvId:", tvId,
                ", fromUserClicked:", fromUserClicked);
        // An empty tvid is ignored.
        if (!StringUtils.isEmpty(tvId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tvId", tvId);
                jsonObject.put("action", fromUserClicked ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The branch switch is delivered with tvId and action 1 for a user click, 0 otherwise.
            if (mCupidAd != null) {
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SWITCH_BRANCH, jsonObject.toString());
                // User clicks also deliver inter_button with the location map.
                if (fromUserClicked) {
                    if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)) {
                        if (mExtraView != null) {
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mExtraView.getLocationProperties());
                            return;
                        }
                    }
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                    CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mContainerWrapper.getTrackingParams());
                }
            }
        }
    }

    @Override
    public void onDownloadButtonClicked() {
        // Only when the download button shows.
        if (mShowDownloadButtonView && mRollDownloadView != null) {
            mRollDownloadView.onDownloadButtonClicked();
        }
    }

    /**
     * here to listen for download progression
     * @param adAppDownloadBean AdAppDownloadBean
     */
    void onDownloadCallback(AdAppDownloadBean adAppDownloadBean) {
        // Both download helpers get progress.
        if (mRollDownloadView != null) {
            mRollDownloadView.onDownloadCallback(adAppDownloadBean);
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.onDownloadCallback(adAppDownloadBean);
        }
    }

    @Override
    public void onIVGShow(boolean show) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " onIVGShow show ? ", show, "");
        // Original ads hide the seek bottom whether shown or not; other ads hide the bottom area
        // while interactive video shows.
        if (isOriginalAd()) {
            if (mOriginalSeekView != null) {
                mOriginalSeekView.showOrHiddenBottomUI(false);
            }
        } else {
            if (mBottomArea != null) {
                mBottomArea.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
        // A branch show event goes out when shown.
        if (show && mCupidAd != null) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_BRANCH_SHOW);
        }
    }

    @Override
    public void onNotifyConcurrentTip(boolean isConcurrentTipShowing, String tip) {
        // Coupon text is hidden during concurrency tips.
        mCouponAnimatorHelper.hideCouponTextForConcurrency();
    }

    @Override
    public void onPause() {
        // Refreshes the icon and pauses the guide.
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }

    }

    @Override
    public void onPreAdEnd() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onPreAdEnd");
        // Template 39 image ads deliver complete here.
        if (mCupidAd != null && mCupidAd.getTemplateType() == 39) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onPreAdEnd();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onPreAdEnd();
        }
        // The ad is unmuted at the end unless the invoker keeps it muted.
        if (!mAdInvoker.isNeedSustainMute()) {
            setAdMute(false, false);
        }
        if (supportAnimationView()) {
            mRollAnimationView.onRollAdEnd();
        }

        if (mRollAdLiveMgr != null) {
            mRollAdLiveMgr.onPreAdEnd();
        }

        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.onPreAdEnd();
        }
        if (mImgAdLayout != null) {
            mImgAdLayout.setVisibility(View.GONE);
        }
        // The web overlay is destroyed and the embedded and custom views are emptied.
        destroyWebViewPanel();

        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        // Per-ad state clears so null checks treat the view as idle.
        mCupidAd = null;
        mAdTotalDuration = 0;
        mCurrentIVGAdTvid = null;
        mIsMultiProportionVideo = false;
        // A roll_ad_finish broadcast goes out only when a guide existed.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.destroy();
            if (mQYAdPresenter != null) {
                Activity at = mQYAdPresenter.getActivity();
                if (at != null) {
                    Intent intent = new Intent("roll_ad_finish");
                    at.sendBroadcast(intent);
                }
            }
        }
    }

    void onSkipRollGuideViewShow() {
        // Preview areas hide and embedded views are removed.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onSkipRollGuideViewShow");
        showOrHiddenPreView(false);
        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
        if (mExtraView != null) {
            mExtraView.onRollGuideViewShow();
        }
    }

    @Override
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
        // Logs new surface size.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onSurfaceChanged. surfaceWidth:", surfaceWidth,
                ", surfaceHeight:", surfaceHeight);
        // Type 12 resizes and repositions the overlay.
        if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
            adjustPreviouslyAdViewOnSurfaceChanged();
            adJustPreviouslyViewLocation();
        }
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.onSurfaceChange(surfaceWidth, surfaceHeight);
        }
        adjustScreenUI();
        // The web overlay is re-added at the new surface height.
        addWebToContainer(mQYAdPresenter.getSurfaceHeight(),"surfaceChanged()");
    }

    @Override
    public void onVideoChanged() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onVideoChanged");
        // Forwards to seek view and clears custom views.
        if (mOriginalSeekView != null) {
            mOriginalSeekView.onVideoChanged();
        }
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        // Coupon data is cleared.
        mCouponData = null;
    }

    void onPortraitAwardAdGuideItemClicked(String eventTag, int awardType) {
        // Only new-style award ads proceed.
        boolean isAwardNewStyleAd = isAwardNewStyleAd();
        if (!isAwardNewStyleAd) {
            return;
        }
        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        // Parameters are built as a webview click.
        PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), true);
        cupidAdParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " onAwardAdGuideItemClicked", ", mIsFullScreen:",
                mIsFullScreen, "isAwardNewStyleAd:", isAwardNewStyleAd);
        // Full screen stops here.
        if (mIsFullScreen) {
            return;
        }
        String detailPage = null;
        boolean needOpenPage = true;
        // Types 12 and 13 open the click-through URL, or the detail page for download ads.
        if (awardType == 12 || awardType == 13) {
            detailPage = mCupidAd.getClickThroughUrl();
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                detailPage = mCupidAd.getCreativeObject().getDetailPage();
            }
        } else if (awardType == 11){
            detailPage = mCupidAd.getCreativeObject().getAwardDetailPage();
            needOpenPage = false;
        }
        // needOpenPage 为 true 时投递点击事件
        if (needOpenPage) {
            // Delivery uses the location map.
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), eventTag, pingbackParams, mExtraView.getLocationProperties());
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), eventTag, pingbackParams, mContainerWrapper.getTrackingParams());
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd,
                    mAdInvoker.getPlayerInfo(), 10), mIsFullScreen);
        }
        // A non-empty page opens as half page with event 7.
        if (!StringUtils.isEmpty(detailPage)) {
            cupidAdParams.mCupidClickThroughUrl = detailPage;
            cupidAdParams.mIsShowHalf = true;
            mQYAdPresenter.adUIEvent(7, cupidAdParams);
        }
    }

    void postCommonArea() {
        // Posts the skip-area expansion.
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.post(mCommonClickArea);
        }
    }

    @Override
    public void postEvent(int event, Bundle bundle) {

    }

    @Override
    public void preloadIVGVideo(List<String> tvIdList) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_IVG", " preloadIVGVideo tvIdList:", tvIdList, "");
        // Delivers a load-branch event with the tvid list.
        if (!CollectionUtils2.isEmpty(tvIdList)) {
            JSONObject object = new JSONObject();
            try {
                object.put("tvIds", new JSONArray(tvIdList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_LOAD_BRANCH, object.toString());
        }
    }

    //判断是下载广告,在全屏状态下需要退出全屏
    void quitFullScreenIfDownloadAdNeed() {
        // Direct-download ads with the force-quit flag leave full screen with event 1.
        if(mIsFullScreen && mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
                && mCupidAd.isForceQuitFullScreenForDownloadAd()){
            if (mQYAdPresenter != null) {
                mQYAdPresenter.adUIEvent(1, null);
            }
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        // Pauses the guide.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " registerSensorListenerIfNeed()");
        if (mShakeGuideImpl !=null) {
            mShakeGuideImpl.pause();
        }
    }

    @Override
    public void release() {
        // Releases helpers and lifecycle callbacks.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " release");
        clearListenerOfRootView();
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
            mCustomTRRViewLayout = null;
        }
        if (mOriginalSeekView != null) {
            mOriginalSeekView.release();
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.release();
        }
        // Unregisters the lifecycle callbacks.
        unRegisterLifeCycleMonitor();
        mCupidViewModel = null;
        mSubject = null;
        mCurrentIVGAdTvid = null;
    }

    @Override
    public void setAdInvoker(IAdInvoker invoker) {
        // Forwards the new invoker.
        mAdInvoker = invoker;
        if (mSkipPreAdView != null) {
            mSkipPreAdView.setAdInvoker(invoker);
        }
    }

    @Override
    public void setAdMute(boolean isMute, boolean isFromUser) {
        // The invoker says whether the change applied; the icon updates only then.
        boolean isShouldChange = false;
        if (mAdInvoker != null) {
            // User changes store the state and record statistics.
            isShouldChange = mAdInvoker.setAdMute(isMute, isFromUser);
            if (isFromUser) {
                mIsMute = isMute;
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsFullScreen, mIsMute, 0);
            }

            // Unmuting marks the mute button as clicked, even when not from the user.
            if (!isMute) {
                mAdInvoker.setMuteBtnclicked(true);
            }
        }

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " setAdMute isMute:", isMute , ", isFromUser:", isFromUser);

        if (mAdVolumeBtn != null && isShouldChange) {
            mAdVolumeBtn.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresent) {
        // Replaces the presenter.
        mQYAdPresenter = adPresent;
    }

    @Override
    public void setAdWebviewContainer(ViewGroup container) {
        // Forwards the container.
        if (mSkipPreAdView != null) {
            mSkipPreAdView.setAdWebviewContainer(container);
        }
    }

    @Override
    public void setExtraView(RollExtraView extraView) {
        // Attaches the listeners.
        mExtraView = extraView;
        if(mExtraView != null) {
            mExtraView.setExtraListener(mOnExtraViewListener);
            mExtraView.setOnClickAreaListener(mOnClickAreaListener);
        }
    }

    @Override
    public void setVRSubject(VRSubject subject) {
        mSubject = subject;
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        // Updates the drawable and banner; type 12 repositions the overlay.
        mVideoResourceMode = videoResourceMode;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "setVideoResourceMode videoResourceMode:", videoResourceMode, "");
        updateChangeScreenBgImg();
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.setVideoResourceMode(videoResourceMode);
        }

        if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
            adJustPreviouslyViewLocation();
        }
    }

    void showCommonStyle(int type, String adButtonTitle) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " showCommonStyle styleType: ", type, ", buttonTitle: ", adButtonTitle);
        // The title length decides the cut.
        int length = TextUtils.isEmpty(adButtonTitle) ? 0 : adButtonTitle.length();
        switch (type) {
            // Style 0 cuts to 6 and allows background clicks.
            case 0:
                if (length > 0) {
                    mAdDetails.setText(length > 6 ? adButtonTitle.subSequence(0, 6) : adButtonTitle);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(bgOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);
                break;
            // Style 1 cuts to 6 and disables background clicks.
            case 1:
                if (length > 0) {
                    mAdDetails.setText(length > 6 ? adButtonTitle.subSequence(0, 6) : adButtonTitle);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(null);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);
                break;
            // Style 2 cuts to 7, uses the tip text when empty, and folds after 3 seconds.
            case 2:
                if (length > 0) {
                    mAdDetails.setText(length > 7 ? adButtonTitle.subSequence(0, 7) : adButtonTitle);
                } else {
                    mAdDetails.setText(PlayerGlobals.appContext.getString(R.string.player_module_ad_pre_btn_ads_tip));
                }
                mFilterAdView.setOnClickListener(bgOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_detail_tip),
                        null, null, null);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);
                mAdDetails.postDelayed(detailBtnAnimation, 3000L);
        }
    }

    @Override
    public boolean showDownloadButtonView() {
        // Returns the download flag.
        return mShowDownloadButtonView;
    }

    public void showHorizontalBoxAnim(String remark) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "showHorizontalBoxAnim " + remark);
        // The banner aligns with the current anchor.
        final View verticalBannerView = getAnchorView();
        if (verticalBannerView != null) {
            verticalBannerView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs once per ad, only while the banner is full horizontal.
                    if (verticalBannerView != null && mHorBannerView != null && mHorBannerView.isFullHorizontal() && !mHorBannerView.isScaleAnimShowed()) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "showHorizontalBoxAnim run ");
                        int location[] = getViewAnchor(verticalBannerView);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHorBannerView.getLayoutParams();
                        if (null != mQYAdPresenter) {
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " width " + mQYAdPresenter.getPlayerWidth() + " right " + location[2]);
                            // The right margin aligns the banner's right edge: width 1080 with
                            // anchor right 1040 gives 40.
                            layoutParams.rightMargin = mQYAdPresenter.getPlayerWidth() - location[2];
                            mHorBannerView.setLayoutParams(layoutParams);
                        }
                        verticalBannerView.setVisibility(View.GONE);
                        // VerTimeReady makes it visible early.
                        if("VerTimeReady".equals(remark)) {
                            mHorBannerView.setVisibility(View.VISIBLE);
                        }
                        mHorBannerView.setEventListener(new HorizontalBannerAdView.IEventListener() {
                            @Override
                            public void onEvent(int event, Map<String, Object> extra) {
                                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " setEventListener " + event);
                                // Events 4 and 5 hide the vertical anchor; 1 restores it and hides
                                // the banner; 6 shows it.
                                switch (event) {
                                    case 4:
                                    case 5:
                                        if (null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1:
                                        if(null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.VISIBLE);
                                        }
                                        if(null != mHorBannerView) {
                                            mHorBannerView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 6:
                                        if (null != verticalBannerView) {
                                            verticalBannerView.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }
                            }
                        });
                        mHorBannerView.showScaleAnim();
                        mHorBannerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void showOrHideScreenConfigBtn(boolean display) {
    }

    void skipPreAdClickEventType(String clickThrouth) {
        // Type 6 clicks are delivered with location.
        if (mCupidAd != null && mDeliverType == 6) {
            CupidAdPingbackParams params =  CupidAdPingbackParams.getParams(mContext, mCupidAd);
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                    && mExtraView != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickThrouth, params, mExtraView.getLocationProperties());
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickThrouth, params, mContainerWrapper.getTrackingParams());
            }
        }
    }

    void stopAccountTrueView() {
        // The countdown hides and the close button shows.
        mAdTrueViewText.setVisibility(View.GONE);
        mAdTrueViewSkipAbleTime.setVisibility(View.GONE);
        mAdTrueViewLayout.setVisibility(View.VISIBLE);
        mAdTrueViewClickBtn.setVisibility(View.VISIBLE);
        // The skip layout now closes the ad.
        mAdSkipLayout.setOnClickListener(closeAdListener);
    }

    boolean supportAnimationView() {
        boolean supported = false;
        // Type 0 with an action type and image URL.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null && (mDeliverType == 0)) {
            supported = (mCupidAd.getCreativeObject().getActionType() != 0)
                    && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getActionImageUrl());
        }
        return supported;
    }

    @Override
    public void switchToPip(boolean isSwitch) {
        // Stores the flag.
        mIsPip = isSwitch;
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        // Resumes the guide.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " unRegisterSensorListenerIfNeed()");
        if (mShakeGuideImpl !=null) {
            mShakeGuideImpl.resume();
        }
    }

    @Override
    public void updateAdContainerData(AdContainerData data) {
        // Stores the data.
        mAdContainerData = data;
    }

    @Override
    public void updateAdCountTime() {
        // Remaining seconds.
        int time = mAdInvoker.getAdDuration();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " adDuration:", time + "");
        if (mCupidAd != null) {
            // The first tick seeds the total; a non-zero slot total replaces it.
            if (mAdTotalDuration == 0) {
                mAdTotalDuration = time;
            }
            int tempAdTotalDuration = mCupidAd.getTotalSlotDuration() / 1000;
            if (tempAdTotalDuration != 0) {
                mAdTotalDuration = tempAdTotalDuration;
            }

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "obj: ", this, " totalSlotDuration " , tempAdTotalDuration, " adDuration:", time + "");
            // The first tick records the start.
            if (mCurrentAdStartTime == 0) {
                mCurrentAdStartTime = time;
            }
            // The guide gets elapsed time.
            if (mShakeGuideImpl !=null) {
                mShakeGuideImpl.updateState(mCurrentAdStartTime - time);
            }
            // The touch layer may turn on.
            checkTouchAd(time);

            if (isIVGAd()) {
                notifyIVGAdProgress();
            }

            if (mAdCountTime != null) {
                mAdCountTime.setText(time + "");
            }
            if (mAdCountTimeForMiniMode != null) {
                mAdCountTimeForMiniMode.setText(time + "");
            }
            // Types 3 and 7 hide the VIP layout at 0.
            if (mDeliverType == 3 || mDeliverType == 7) {
                if (time < 1) {
                    showVipAd(false);
                } else {
                    mVipCountTime.setText(time + "");
                }

            }
            // Type 2 stops its countdown below 1.
            if (mDeliverType == 2) {
                int trueViewAdTime = getTrueViewAdTime();
                if (trueViewAdTime < 1) {
                    stopAccountTrueView();
                } else {
                    mAdTrueViewSkipAbleTime.setText(mContext.getString(R.string.trueview_accountime, trueViewAdTime));
                }
            }
            // Skip-roll helper ticks.
            if ( mHasSkipRoll || mDeliverType == 6) {
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.updateAdCountTime(time);
                }
            }
            // Seek view ticks while its switch is on.
            if (mOriginalSeekSwitch) {
                if (mOriginalSeekView != null) {
                    mOriginalSeekView.updateAdCountTime(time);
                }
            }

            if(mRollVerticalBannerView != null) {
                mRollVerticalBannerView.updateAdCountTime(time);
            }

            // The overlay preloads one second in; for a total of 15, that is at 14.
            if(!mIsHtmlInited && (mAdTotalDuration - time == 1)) {
                preloadHtmlLayout(mCupidAd, "updateAdCountTime()");
                mIsHtmlInited = true;
            }

            // Skippable time minus elapsed: 5000 ms, slot 30, time 26 gives 1; 25 gives 0.
            int tmpCurrentTime = (mCupidAd.getTotalSkippableTime()/1000) - (tempAdTotalDuration - time);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " time remain " + tmpCurrentTime);
            // The banner animates once skippable time is over.
            if (mCupidAd.getShowBanner() == 2 && mCupidAd.getDeliverType() == 6
                    && tmpCurrentTime <= 0 && mHorBannerView != null && !mHorBannerView.isScaleAnimShowed()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " time remain show box");
                if (mHorBannerView.isFullHorizontal()) {
                    showHorizontalBoxAnim("HorTimeReady");
                } else {
                    mHorBannerView.setShouldShowAnim(false);
                }
            }
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAd, boolean fromAdCallbackNext) {
        // Null ads or creatives are ignored.
        if (cupidAd == null
                || cupidAd.getCreativeObject() == null
                || mAdSkipText == null) {
            return;
        }
        PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", " fromAdCallbackNext ? ", fromAdCallbackNext, ", adId:", cupidAd.getAdId());
        // The previous ad's pending touch is flushed.
        if (fromAdCallbackNext
                && mTouchAdIsDrawing
                && isValidTouchAd(mCupidAd)) {
            triggerTouchAdInteraction(mCupidAd);
            mTouchAdIsDrawing = false;
        }
        // The previous image ad is completed when a different ad arrives.
        if (fromAdCallbackNext && mCupidAd != null && mCupidAd.getTemplateType() == 39) {
            if (cupidAd.getAdId() != mCupidAd.getAdId()) {
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
        }

        // Shows the ad container.
        if (null != mAllAdContainer) {
            mAllAdContainer.setVisibility(View.VISIBLE);
        } else if (null != mSeekContainer) {
            mSeekContainer.setVisibility(View.GONE);
        }

        // Resets start tracking.
        mHasSendStartTracking = false;

        // The start time is reset for the next tick.
        mCurrentAdStartTime = 0;
        mIsFromAdCallbackNext = fromAdCallbackNext;
        mCupidAd = cupidAd;

        mDeliverType = mCupidAd.getDeliverType();
        mHasSkipRoll = mCupidAd.isHasSkipRoll();
        // Refreshes immersive.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);

        int clickThroughType = mCupidAd.getClickThroughType();
        if (fromAdCallbackNext) {
            // Preload callbacks skip start events.
            if (mQYAdPresenter == null || !mQYAdPresenter.isPreload()) {
                if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                        || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd);
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_START, params);
                }

                mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidAd, mAdInvoker.getPlayerInfo()), mIsFullScreen);

                mHasSendStartTracking = true;
            }
        } else if (!isCodeProcessedInSubThread()) {
            // Coupon fetch.
            mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mQYAdPresenter, isSportVideo());
        }

        if (mCupidAd.getTemplateType() == 39) {
            // PIP fails the image load.
            if (mIsPip) {
                onImgAdLoadFail();
            } else if (mImgAdLayout.getVisibility() == View.GONE) {
                // The file loads only while the layout is hidden.
                int adId = mCupidAd.getAdId();
                final String filePath = mCupidAd.getCreativeObject().getFilePath();
                if (StringUtils.isNotEmpty(filePath)) {
                    mImgAdLayout.setVisibility(View.VISIBLE);
                    mImgAdDraweView.setImageURI(Uri.fromFile(new File(filePath)),mImgAdLoadListener);
                    CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_LOADING, -1, filePath);
                }
            }
        } else {
            mImgAdLayout.setVisibility(View.GONE);
        }
        // The manager must update before checkDownloadButtonViewShowOrNot reads its status.
        mRollDownloadMgr.updateAdModel(cupidAd);
        checkDownloadButtonViewShowOrNot();
        // Interactive video ads notify the presenter.
        if (isIVGAd()) {
            if (fromAdCallbackNext) {
                String scriptUrl = getIVGScriptUrl();
                PlayerSdkLog.d(TAG, "PLAY_SDK_AD_IVG", " notify onIVGAdShow. scriptUrl: ",
                        scriptUrl);
                mQYAdPresenter.onIVGAdShow(scriptUrl);
            } else {
                mQYAdPresenter.onIVGAdVideoChanged("");
            }
        }
        // Skip-roll helper.
        if (mHasSkipRoll || mDeliverType == 6) {
            if (null != mSkipPreAdView) {
                mSkipPreAdView.updateAdModel(mCupidAd, fromAdCallbackNext);
            }
        }
        // The overlay resets.
        mIsHtmlInited = false;
        if (mH5Container != null) {
            mH5Container.removeAllViews();
        }
        // The horizontal banner takes type 6 ads with show banner 2, and null otherwise.
        if (mCupidAd.getDeliverType() == 6 && mCupidAd.getShowBanner() == 2) {
            if (null != mHorBannerView) {
                mHorBannerView.updateModel(mCupidAd);
                mHorBannerView.setInvoker(mAdInvoker);
                mHorBannerView.setParentView(this);
            }
        } else {
            if (mHorBannerView != null) {
                mHorBannerView.updateModel(null);
            }
        }
        // Helpers update only on callback.
        if (null != mRollAdLiveMgr && fromAdCallbackNext) {
            mRollAdLiveMgr.updateAdModel(mCupidAd);
        }
        if (fromAdCallbackNext && null != mSubscribeView) {
            mSubscribeView.updateAdModel(mCupidAd);
        }
        if (fromAdCallbackNext) {
            mRollAnimationView.updateAdModel(mCupidAd);
        }
        // The guide is rebuilt.
        initShakeOrTwistGuide(fromAdCallbackNext);

        updateAdSkipText();
        // Must follow the download check.
        setAdDetailsBtn();
        showAdDspName();

        // Picks the layout.
        processDeliverType(mDeliverType);

        // The vertical banner updates or clears.
        if (fromAdCallbackNext) {
            if (!useOriginalSeekViewUI()) {
                mRollVerticalBannerView.updateAdModel(cupidAd);
            } else {
                mRollVerticalBannerView.hideBanner();
                mRollVerticalBannerView.clearData();
            }
        }

        // Preloads touch videos.
        if (fromAdCallbackNext) {
            preloadVideoForTouchAdIfNeed(cupidAd);
        }

        // Sets the UI and the countdown.
        showAdUi();
        updateAdCountTime();
        adjustScreenUI();
        if (mHasSkipRoll && mSkipPreAdView != null) {
            mSkipPreAdView.changeVideoSize(mIsFullScreen);
        }
        // The network hides skip and detail.
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        }
        // Preloads the web page.
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidAd);
        // Last, so listener binding is not overwritten.
        registerViewForInteractionIfNeed();
    }

    void updateCouponShowStatus(boolean bool) {
        mShowCoupon = bool;
    }

    @Override
    public void updateVr(int type) {
        // 1 reapplies mute, 2 refreshes the icon.
        switch (type) {
            case 1:
                setAdMute(mIsMute, false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
        }
    }

    private void handleClickDetails(String text, int clickArea, boolean isForClick) {
        // Unknown types return.
        if (mCupidAd == null
                || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()) {
            return;
        }

        PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", " handleClickDetails adId:", mCupidAd.getAdId(), ", clickArea:", text, ", appAdClickArea:", clickArea);

        // VIP ignore flag.
        if (mCupidAd.getDeliverType() == 3 && mIgnoreClickEvent) {
            return;
        }

        // Award ads in half screen use their own handler.
        if (isAwardNewStyleAd() && !mIsFullScreen &&
                AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            onPortraitAwardAdGuideItemClicked(text, clickArea);
            return;
        }

        // Needs a valid URL and a network.
        boolean clickUrlIsValid = clickUrlIsValid();
        if (clickUrlIsValid && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            }
            PlayerInfo playerInfo = null;
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            // Click statistics.
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
            // Delivers the click with location.
            if (isForClick) {
                CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                Map<String, Object> extraInf = new HashMap<>();
                extraInf.put("clickType", 0);
                if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)
                        && mExtraView != null) {
                    extraInf.putAll(mExtraView.getLocationProperties());
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", mExtraView.getLocationProperties());
                } else {
                    extraInf.putAll(mContainerWrapper.getTrackingParams());
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", mContainerWrapper.getTrackingParams());
                }
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), text, params, extraInf);
            }

            // A direct download on area 13.
            boolean isDirectDownloadAppClick =
                    mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && clickArea == 13;

            PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, isDirectDownloadAppClick);
            if (mQYAdPresenter != null) {
                // Event 11.
                mQYAdPresenter.adUIEvent(11, cupidAdParams);
            }
            // May leave full screen.
            quitFullScreenIfDownloadAdNeed();

            // Live follow on area 12 returns.
            if (needRequestLiveSubscribeOrFollow() &&
                    clickArea == 12) {
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.handleLiveRequest(mCupidAd.getLiveFollowState());
                    return;
                }
            }
            // Vertical full screen and picture-in-picture never open the half-screen page
            if ((AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) || mIsPip) {
                // No half page.
                cupidAdParams.mIsShowHalf = false;
            }

            // Fallback when not handled.
            boolean innerHandled = CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker);
            if (!innerHandled && cupidAdParams != null) {
                // Download links show the dialog; others open a half page.
                if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value() || cupidAdParams.mCupidClickThroughUrl.startsWith("iqiyi_apk")) {
                    pauseOrResume(true);
                    prepareDownloadApk(cupidAdParams.mCupidClickThroughUrl);
                } else if (cupidAdParams.mIsShowHalf && mQYAdPresenter != null) {
                    mQYAdPresenter.adUIEvent(7, cupidAdParams);
                }
            }
        }
    }

    @Override
    public void postEvent(int eventType, int type, Bundle bundle) {
        // Event dispatch.
        switch (eventType) {
            // 2 mutes.
            case 2:
                if (mAdVolumeBtn != null) {
                    PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", "postEvent:", eventType, "; type:", type, "; isMute:", bundle.getBoolean("volume_mute", false));
                    setAdMute(bundle.getBoolean("volume_mute", false), true);
                }
                break;
            // 5 changes mode.
            case 5:
                mPlayScreenMode = bundle.getInt("view_portrait");
                mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
                PlayerSdkLog.d(TAG, "{GPhoneRollAdView}", "postEvent changePlayerMode. playScreenMode:", mPlayScreenMode, "");
                if (null != mRollVerticalBannerView) {
                    mRollVerticalBannerView.setPlayScreenMode(mPlayScreenMode);
                }
                if (mCupidAd != null && mCupidAd.getDeliverType() == 12) {
                    adJustPreviouslyViewLocation();
                }
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.setPlayScreenMode(mPlayScreenMode);
                }
                if (null != mSkipPreAdView) {
                    mSkipPreAdView.setPlayScreenMode(mPlayScreenMode);
                }
                break;
            // 9 clears custom views.
            case 9:
                if (mCustomTRRViewLayout != null && mCustomTRRViewLayout.getChildCount() > 0) {
                    mCustomTRRViewLayout.removeAllViews();
                }
                break;
            // 10 is the webview close.
            case 10:
                if (mSkipPreAdView != null) {
                    mSkipPreAdView.onUserClosedPortraitAdWebview();
                }
                break;
            // 11 and 12 toggle immersive.
            case 11:
                mIsEnableImmersive = true;
                adjustImmersiveOnScreenChanged();
                adjustScreenUI();
                break;
            case 12:
                mIsEnableImmersive = false;
                adjustImmersiveOnScreenChanged();
                adjustScreenUI();
                break;
            default:
                break;
        }
        // All events go to the seek view too.
        if (mOriginalSeekView != null) {
            mOriginalSeekView.postEvent(eventType, type, bundle);
        }
    }
}
