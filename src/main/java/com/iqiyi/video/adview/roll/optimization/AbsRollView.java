/*
 * Runs the shared logic of a pre-roll ad overlay on the video player, showing one CupidAD<PreAD>
 * at a time. updateAdModel stores the ad and its deliver type, then chooses which buttons show,
 * sizes them by font scale, pads them for immersive, cutout and split-screen layouts, and sets up
 * the shake/twist guide and image creative. Taps on the background, detail button, card,
 * touch-draw area, H5 overlay and guide all lead to handleClickDetails or to Cupid deliveries and
 * statistics pingbacks. Countdown ticks from updateAdCountTime start the touch ad, advance the
 * guide and load the H5 overlay once. onPreAdEnd and release undo all of it.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.activity.EasterEggGifActivity;
import com.iqiyi.video.adview.activity.PluginEasterEggGifActivity;
import com.iqiyi.video.adview.roll.RollCouponHelper;
import com.iqiyi.video.adview.roll.RollExtraView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.adview.view.webview.GphoneAdWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebViewConfig;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterHelper;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyUtils;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.model.ADCommand;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.LongPressTouchHelper;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.shakeguide.ShakeGestureListener;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.font.FontUtils;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

import adlog.AdLogger;
import cupid.platform.PackageUtil;
import app.taldenex.TaldeNexLayerManager;
import app.player.util.DeviceUtils2;
import app.talritia.TalriTiaHelper;
import app.mainthread.MainThreadExecutor;
import app.network5.NetworkUtils2;
import ui.immersive.NotchUtils;
import app.utils.SharedPrefs;
import app.panel4.UiUtils;

/**
 * abstract class for roll ad view
 */
public class AbsRollView implements IRollAdView {

    /**
     * Delay in milliseconds before the fullscreen-style detail button folds: showCommonStyle posts
     * detailBtnAnimation with this value, so the expanded button stays for 3 seconds before
     * collapsing.
     */
    public static final int DISPLAY_TIME_DEFAULT = 3000;
    protected static final String TAG = "{AbsRollView}";
    // normal mode button display text length
    private static final int TIP_LENGTH = 6;
    // button display text with style type fullscreen
    private static final int TIP_CLICK_LENGTH = 7;
    // ad style
    public static final int STYLE_TYPE_DEFAULT = 0;
    public static final int STYLE_TYPE_BUTTON = 1;
    /**
     * Only the fullscreen style allows 7 characters (TIP_CLICK_LENGTH) instead of 6, shows a
     * default tip string when the title is empty, and schedules the automatic fold of the detail
     * button.
     */
    public static final int STYLE_TYPE_FULLSCREEN = 2;
    /**
     * Pixel paddings computed once, when the class loads, from dp values.
     * adjustImmersiveOnScreenChanged combines them with mTopImmersive; on a cutout fullscreen with
     * an 80 px status bar, the side padding becomes PADDING_LAND + 80.
     */
    public static final int PADDING_LAND = DeviceUtils2.dpToPx(12);
    public static final int PADDING_LAND_TOP = DeviceUtils2.dpToPx(16);
    public static final int PADDING_PORTRAIT = DeviceUtils2.dpToPx(12);
    /**
     * Used as the right padding of both bars in horizontal fullscreen split-screen mode, where the
     * other sides keep PADDING_PORTRAIT.
     */
    public static final int PADDING_SPLIT = DeviceUtils2.dpToPx(2);
    protected Context mContext;
    protected IAdInvoker mAdInvoker;
    protected IQYAdContract.IQYAdPresenter mAdPresenter;
    protected IPlayerStatisticsTool mIPlayerStatisticsTool;
    protected LayoutInflaterHelper mLayoutInflaterHelper;
    protected View mAllAdContainer;
    protected ViewGroup mPreAdViewContainer;
    // ad view
    protected RelativeLayout mRollRootView;
    protected EventRelativeLayout mContainerWrapper;
    protected TextView mAdDspName;
    protected TextView mAdCountTime;
    // 视频贴片“跳过广告按钮” 按钮区域文案
    @Deprecated
    protected TextView mAdSkipText;
    // 视频贴片视频 静音按钮
    protected TextView mAdVolumeBtn;
    // 返回按钮
    protected TextView mAdBackBtn;
    // 视频贴片全面屏 点击后切换方向按钮
    protected TextView mAdScreenConfigBtn;
    // 广告详情按钮
    protected TextView mAdDetails;
    protected DownloadButtonView mDownloadButtonView;
    protected TextView mAdDetailsTip;
    // “跳过广告按钮”
    protected LinearLayout mAdSkipLayout;
    // 视频贴片播放/暂停
    protected TextView mAdPlayBtn;
    protected TextView mAdSkipDivider;
    protected TextView mCouponText;
    protected RelativeLayout mTopArea; //顶部区域
    protected RelativeLayout mBottomArea; //底部区域， 包括 暂停按钮、 详情按钮等
    protected DrawTouchFrameLayout mFilterAdView; //点击事件监听view
    // card img ad view
    protected RelativeLayout mImgAdLayout; //图片广告布局
    protected AdDraweView mImgAdDraweView;//图片广告
    protected boolean mRefreshCountForcely = false;
    // container to load html page
    protected FrameLayout mH5Container = null;
    protected QYWebviewCorePanel mWebViewCorePanel = null;
    /**
     * Set by detailBtnAnimation and cleared by detailTipAnimation; updateAdModel clears the
     * animation and resets it, so each new ad starts with the detail button expanded.
     */
    protected boolean mIsFold = false; //ad detail button status
    /**
     * Written only by a successful user click in updatePlayBtnStatus; pauseOrResume reads it to
     * choose the UI event and the play/pause icon.
     */
    protected boolean isPaused = false;
    protected boolean mShowCoupon = false;
    protected int mVideoResourceMode; // 0代表横版，1代表竖版
    protected int mPlayScreenMode;
    public boolean mIsEnableImmersive = false;
    protected boolean mIsVerticalFullScreen = false;
    protected boolean mIsCutout = false; // 是否有刘海
    /**
     * Stays -1 until initAdView stores the status bar height; it is then added to the top padding
     * in immersive half screen and to the side paddings on a cutout fullscreen, so initAdView must
     * run before those layouts.
     */
    protected int mTopImmersive = -1; // 上沉浸式高度

    /**
     * Reset to 0 for every preload; onReceivedError increments it after the first report, so a
     * page that fails several times reports overlayStatus 0 only once.
     */
    private int mSendWebFailedTime = 0;
    /**
     * Makes updateAdCountTime preload the H5 overlay at most once per ad; updateAdModel sets it
     * back to false for the next ad.
     */
    protected boolean mIsHtmlInited = false;

    protected Animation foldAnimation;
    protected Animation expandAnimation;

    /**
     * Kept so unRegisterLifeCycleMonitor can remove exactly the instance that initLifeCycleMonitor
     * registered with the Application.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    protected RollAdDownloadManagerV2 mRollDownloadMgr;
    protected RollViewDownloadV2 mRollDownloadView;
    protected RollAdLiveMgrV2 mRollAdLiveMgr;

    protected boolean mIsFullScreen;

    protected RollExtraViewV2 mExtraView;

    //for vertical embed and common view
    protected RelativeLayout mEmbeddedViewLayout;
    protected LinearLayout mCustomTRRViewLayout;
    protected View mEmbeddedView;
    protected View mCustomTRRView;

    // TRR 接入
    protected CupidViewModel mCupidViewModel;

    protected CupidAD<PreAD> mCupidAd;

    /**
     * 0 means not yet captured; the first countdown tick after updateAdModel stores the remaining
     * duration here, and checkTouchAd and the shake guide measure elapsed time against it.
     */
    protected int mCurrentAdStartTime; // 当前广告开始时的剩余时长

    /**
     * Values 3, 4 and 7 keep the pause button visible, 6 enables clicks reported by
     * skipPreAdClickEventType, 2 and 6 in vertical mode make a vertical TrueView ad, and 0 is
     * required by supportAnimationView.
     */
    protected int mDeliverType;//PreAD创意类型

    protected CouponsData mCouponData;
    protected RollCouponHelper mCouponAnimatorHelper;
    //分屏模式
    protected boolean mIsSplitScreenMode;
    //画中画
    protected boolean mIsPip;
    /**
     * Set from isMute() when showAdUi applies a strategy, or from the user through setAdMute with
     * fromUser true.
     */
    protected boolean mIsMute;
    /**
     * Computed by checkDownloadButtonViewShowOrNot for each ad; it decides between the download
     * button and the detail button in setAdDetailsBtn, registerViewForInteractionIfNeed and
     * onDownloadButtonClicked.
     */
    protected boolean mShowDownloadButtonView;

    protected boolean mIsMultiProportionVideo = false;
    //判断彩蛋是否显示中
    protected boolean mIsEasterEggShowing = false;

    /**
     * Passes the image creative result from AdDraweView to onImgAdLoadSuccess or onImgAdLoadFail,
     * which report the creative status to Cupid and the load result to the player.
     */
    protected AdImageLoaderListener mImgAdLoadListener = new AdImageLoaderListener() {
        @Override
        public void onFail(int errorCode) {
            onImgAdLoadFail();
        }

        @Override
        public void onSuccess(AdImageInfo url) {
            onImgAdLoadSuccess();
        }
    };

    // shake guide
    protected ShakeGuideImpl mShakeGuideImpl = null;
    protected FrameLayout mGuideContainer = null;
    /**
     * Set when the shake gesture opens the landing page; the lifecycle callbacks use it to resume
     * the guide when the player activity comes back, then clear it.
     */
    private boolean isShakeJumped = false;

    //touch ad
    private boolean mTouchAdIsDrawing;
    /**
     * mShowTouchAd makes checkTouchAd show the touch ad once per ad; mTouchAdIsDrawing is set by
     * the cover callback and cleared once a move triggers the interaction, and if still set when
     * the views hide or the next ad arrives, the interaction fires then.
     */
    private boolean mShowTouchAd = false;
    /**
     * Makes the start pingback go out once per ad: updateAdModel clears it, and either
     * updateAdModel or onActivityResume sends the pingback and sets it.
     */
    private boolean mHasSendStartTracking;
    /**
     * Set from the first countdown value seen, then replaced on every tick by a nonzero slot
     * duration divided by 1000 (15000 gives 15); onPreAdEnd resets it to 0.
     */
    protected int mAdTotalDuration = 0; // 广告总共多少时长
    //元件半屏标识
    protected boolean isElementAutoMode = true;

    /**
     * 1.0, 1.1, 1.2 or 1.3 depending on the system font size (see adjustCommonViewSize);
     * multiplied into the dp sizes of buttons, embedded and custom views while element auto mode
     * is on.
     */
    protected double elementScale = 1.0;
    /**
     * Background tap handler; bound to mFilterAdView by setOnclickListener and showCommonStyle,
     * and unbound for ads that register their views with Cupid.
     */
    public final View.OnClickListener bgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBgClick();
        }
    };

    /**
     * For isPangleAd ads the tap does nothing here. Interactive style 2 only folds the detail
     * button; any other style reports the detail click and opens the ad with click area
     * "play_button"/12.
     */
    public final View.OnClickListener detailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isPangleAd()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "detailOnClickListener     is pangle ad   return");
                return;
            }

            if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                    && mCupidAd.getCreativeObject().getInteractiveStyle() == 2) {
                mAdDetails.post(detailBtnAnimation);
            } else {
                if (mIPlayerStatisticsTool != null) {
                    mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
                }
                handleClickDetails("play_button", 12);
            }
        }
    };
    /**
     * When true, handleClickDetails drops every click on ads with deliver type 3 before anything
     * is reported.
     */
    protected boolean mIgnoreClickEvent;

    /**
     * Folds the detail button once: only when it is expanded, visible and the font is not super
     * large; 180 ms after starting the fold animation it posts detailBtnTipShow to swap in the
     * tip.
     */
    public final Runnable detailBtnAnimation = new Runnable() {
        @Override
        public void run() {
            if (!mIsFold && mAdDetails != null && mAdDetailsTip != null) {
                if (mAdDetails.getVisibility() == View.VISIBLE) {
                    if (!FontUtils.isSuperLarge()) {
                        mAdDetailsTip.setVisibility(View.GONE);
                        mAdDetails.startAnimation(foldAnimation);
                        mIsFold = true;
                        mAdDetails.postDelayed(detailBtnTipShow, 180);
                    }
                }
            }
        }
    };

    /**
     * Second step of the fold: shows the compact tip and hides the detail button, once the fold
     * animation has had 180 ms to run.
     */
    public final Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {
            if (mAdDetailsTip != null) {
                mAdDetailsTip.setVisibility(View.VISIBLE);
                mAdDetails.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tapping the compact tip reverses the fold: the full detail button comes back with the expand
     * animation and mIsFold returns to false, so the fold can run again.
     */
    public final View.OnClickListener detailTipAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.startAnimation(expandAnimation);
            mIsFold = false;
        }
    };

    /**
     * Posted to the ad container, not run at once, so the skip layout has been laid out and
     * getHitRect returns real bounds; hideAdViews removes a pending post.
     */
    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            // 把跳过按钮点击区域扩大
            expandClickArea(mAdSkipLayout);
        }
    };

    /**
     * Ignored completely without network, so nothing is reported. Otherwise sends the coupon or
     * plain skip statistic, delivers the skip-button event to Cupid, then handleSkipEvent sends
     * the click pingback and opens the purchase flow.
     */
    View.OnClickListener skipLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                return;
            }
            if (v != null && v.getVisibility() != View.GONE) {
                if (mIPlayerStatisticsTool != null) {
                    if (mShowCoupon) {
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShow(mCouponData, ScreenUtil.isLandscape(mContext));
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShowV2(mCouponData, ScreenUtil.isLandscape(mContext));
                    } else {
                        mIPlayerStatisticsTool.onStatisticsClickSkip(ScreenUtil.isLandscape(mContext));
                    }
                }
                if (mCupidAd != null) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK, params);
                }
                handleSkipEvent();
            }
        }
    };

    /**
     * Routes RollExtraViewV2 callbacks: back goes to dealBtnClick, background to handleBgClick,
     * the card button uses click area 12 and the card body area 13, each after the detail-click
     * statistic.
     */
    RollExtraViewV2.OnExtraViewListener mOnExtraViewListener = new RollExtraViewV2.OnExtraViewListener() {
        @Override
        public void onBackBtnClick() {
            dealBtnClick();
        }

        @Override
        public void onBgClick() {
            handleBgClick();
        }

        @Override
        public void onCardBtnClick() {
            if (mIPlayerStatisticsTool != null) {
                mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
            }
            handleClickDetails("play_button_banner_vertical", 12);
        }

        @Override
        public void onCardClick() {
            if (mIPlayerStatisticsTool != null) {
                mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
            }
            handleClickDetails("play_graphic_banner_vertical", 13);

        }

    };

    /**
     * Tells the extra view whether a tap anywhere counts as a click: true for interactive style 0
     * or 2, false for style 1 or when no ad or creative is set.
     */
    protected RollExtraViewV2.OnClickAreaListener mOnClickAreaListener = new RollExtraViewV2.OnClickAreaListener() {
        @Override
        public boolean isFullScreenClickable() {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                int interactiveStyle = mCupidAd.getCreativeObject().getInteractiveStyle();
                return interactiveStyle == 0 || interactiveStyle == 2;
            }
            return false;
        }
    };
    /**
     * Removes the root click listener first so a second tap during teardown cannot start another
     * click. It saves the FV value from the click URL, delivers AD_EVENT_SKIP, hides the container
     * and root, and sends the click pingback; if the player is not playing it also sends UI event
     * 2.
     */
    public final View.OnClickListener closeAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearListenerOfRootView();
            if (mCupidAd != null) {
                int adId = mCupidAd.getAdId();
                //上报skip的时候保存一下fv数据
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
                CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_SKIP);
                ViewUtils.goneView(mPreAdViewContainer);
                ViewUtils.goneView(mRollRootView);
                sendAdClickSkipOrClosePingback();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, " closeAdListener was called. adId:", adId, "");
                if (mAdPresenter != null && !mAdInvoker.getCurrentState().isOnPlaying()) {
                    mAdPresenter.adUIEvent(2, null);
                }
            }
        }
    };

    /**
     * Listens for the easter egg activity. "action_jump" delivers an UPDATE_INFO showtype of
     * slideVideo or slideManual and opens the H5 page; "action_finish" resumes the shake guide.
     * Either action unregisters the receiver, and other actions are ignored.
     */
    private BroadcastReceiver easterGifReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "easterGifReceiver receive action:", action);
                if (StringUtils.isEqual(action, "action_finish")
                        || StringUtils.isEqual(action, "action_jump")) {
                    if (StringUtils.isEqual(action, "action_jump")) {
                        if (mCupidAd != null) {
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "easterGifReceiver receive mCupidAd:", mCupidAd.toString());
                            String cupidExtra = "showtype";
                            String showType;
                            // A missing isAutoJump extra counts as false, so the show type
                            // reported is slideManual.
                            boolean isAutoJump = intent.getBooleanExtra("isAutoJump", false);
                            if (isAutoJump) { //视频跳转
                                showType = "slideVideo";
                            } else { //手动跳转
                                showType = "slideManual";
                            }
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isAuto jump " + showType);
                            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO,
                                    cupidExtra, showType);
                            handleJumpH5();
                        }

                    }
                    if (StringUtils.isEqual(action, "action_finish")) {
                        if (mShakeGuideImpl != null) {
                            mShakeGuideImpl.resume();
                            mIsEasterEggShowing = false;
                        }
                    }
                    // The receiver is one-shot: it unregisters after the first handled action, and
                    // handleJumpAdSurprise registers it again for the next easter egg.
                    clearEasterGifReceiver();
                }
            }
        }
    };

    /**
     * Same as the full constructor but with no LayoutInflaterHelper.
     */
    public AbsRollView(Context context, View allAdContainer, ViewGroup preAdViewContainer, IAdInvoker mAdInvoker, IQYAdContract.IQYAdPresenter presenter, IPlayerStatisticsTool iplayerStatisticsWrapper, int playScreenMode, boolean isFullScreen) {
        this(context, allAdContainer, preAdViewContainer, mAdInvoker, presenter, iplayerStatisticsWrapper, playScreenMode, isFullScreen, null);
    }

    /**
     * Stores the collaborators before anything else, because initView and the live manager read
     * mAllAdContainer, mAdInvoker and mPreAdViewContainer. The lifecycle monitor is registered
     * here and removed only by onPreAdEnd or release.
     */
    public AbsRollView(Context context, View allAdContainer, ViewGroup preAdViewContainer, IAdInvoker mAdInvoker, IQYAdContract.IQYAdPresenter presenter, IPlayerStatisticsTool iplayerStatisticsWrapper, int playScreenMode, boolean isFullScreen, LayoutInflaterHelper mLayoutInflaterHelper) {

        mContext = context;
        mAllAdContainer = allAdContainer;
        mPreAdViewContainer = preAdViewContainer;
        this.mAdInvoker = mAdInvoker;
        mAdPresenter = presenter;
        mIPlayerStatisticsTool = iplayerStatisticsWrapper;
        mPlayScreenMode = playScreenMode;
        mIsFullScreen = isFullScreen;
        this.mLayoutInflaterHelper = mLayoutInflaterHelper;

        mRollAdLiveMgr = new RollAdLiveMgrV2(context, preAdViewContainer, mAdDetails, mAdInvoker, isFullScreen, this);

        initLifeCycleMonitor();
        initView();
    }

    /**
     * Finds the roll root inside the shared ad container, asks the invoker whether immersive
     * layout applies to this container, and empties the container so no views from an earlier ad
     * remain.
     */
    private void initView() {
        mRollRootView = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_ad_roll_root);
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.removeAllViews();
        }
    }

    /**
     * Under TalriTia mode only the accessibility description of the back button changes; its
     * drawable and size are set in checkBackBehavior.
     */
    private void adjustAdBackBtnToTalriTia() {
        if (TalriTiaHelper.isTalriTia() && mAdBackBtn != null) {
            mAdBackBtn.setContentDescription(PlayerGlobals.appContext.getString(R.string.player_roll_ad_back));
        }
    }

    /**
     * 调整返回按钮，第三方返回按钮图片不一样
     */
    private void checkBackBehavior() {
        // Ad show policy 1 picks the third-party back drawable. TalriTia mode then overrides the
        // drawable and uses a 37dp square; otherwise the button is 22dp square.
        if (mAdPresenter != null && mAdPresenter.getAdShowPolicy() == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
        }
        if (TalriTiaHelper.isTalriTia()) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
            layoutParams.height = DeviceUtils2.dpToPx(37);
            layoutParams.width = DeviceUtils2.dpToPx(37);
            mAdBackBtn.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
            layoutParams.height = DeviceUtils2.dpToPx(22);
            layoutParams.width = DeviceUtils2.dpToPx(22);
            mAdBackBtn.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing unless element auto mode is on. It picks elementScale from the font size and
     * resizes each present control; with EXTRALARGE, a 30dp button becomes 36dp, that is 108 px at
     * density 3, truncated to an int. Missing views are skipped one by one.
     */
    private void adjustCommonViewSize() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adjustCommonViewSize() ");
        if (isElementAutoMode) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adjustCommonViewSize() start adjust common view size ");
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE) {
                this.elementScale = 1.1;
            } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE) {
                this.elementScale = 1.2;
            } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE) {
                this.elementScale = 1.3;
            } else {
                this.elementScale = 1;
            }
            if (mAdBackBtn != null) {
                // TalriTia mode uses a fixed 37dp back button and ignores elementScale.
                int backBtnWith = (int) ((DensityUtil.dpToPx(mContext, 22) * elementScale));
                int backBtnHeight = (int) ((DensityUtil.dpToPx(mContext, 22) * elementScale));
                if (TalriTiaHelper.isTalriTia()) {
                    backBtnWith = DeviceUtils2.dpToPx(37);
                    backBtnHeight = DeviceUtils2.dpToPx(37);
                }
                // The params object is changed in place without calling setLayoutParams, so the
                // new size applies the next time the view is laid out.
                ViewGroup.LayoutParams params = mAdBackBtn.getLayoutParams();
                params.width = backBtnWith;
                params.height = backBtnHeight;
            }
            if (mAdSkipLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdSkipLayout.getLayoutParams();
                layoutParams.leftMargin = (int) ((DensityUtil.dpToPx(mContext, 10) * elementScale));
                mAdSkipLayout.setPadding((int) ((DensityUtil.dpToPx(mContext, 10) * elementScale)), 0, (int) (DensityUtil.dpToPx(mContext, 10) * elementScale), 0);
                layoutParams.height = (int) ((DensityUtil.dpToPx(mContext, 30) * elementScale));
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            if (mAdCountTime != null) {
                mAdCountTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.Companion.getInstance().getDefaultTxtSize());
                mAdCountTime.getLayoutParams().width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
            }

            if (mAdSkipDivider != null) {
                // setTextSize(float) uses sp, so the divider grows from 15sp to 19.5sp at scale
                // 1.3.
                mAdSkipDivider.setTextSize((float) (elementScale * 15.0));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdSkipDivider.getLayoutParams();
                layoutParams.leftMargin = (int) (DensityUtil.dpToPx(mContext, 2) * elementScale);
                layoutParams.rightMargin = (int) (DensityUtil.dpToPx(mContext, 2) * elementScale);
            }
            if (mAdSkipText != null) {
                mAdSkipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.Companion.getInstance().getDefaultTxtSize());
            }
            if (mCouponText != null) {
                mCouponText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.Companion.getInstance().getDefaultTxtSize());
            }
            if (mAdPlayBtn != null) {
                ViewGroup.LayoutParams adPlaybtnParams = mAdPlayBtn.getLayoutParams();
                adPlaybtnParams.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                adPlaybtnParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
            }
            if (mAdVolumeBtn != null) {
                ViewGroup.LayoutParams adVolumeBtnLayoutParams = mAdVolumeBtn.getLayoutParams();
                adVolumeBtnLayoutParams.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                adVolumeBtnLayoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
            }
            if (mAdScreenConfigBtn != null) {
                ViewGroup.LayoutParams configBtnLayoutParams = mAdScreenConfigBtn.getLayoutParams();
                configBtnLayoutParams.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                configBtnLayoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
            }
            if (mAdDetails != null) {
                mAdDetails.getLayoutParams().height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                mAdDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.Companion.getInstance().getDefaultTxtSize());
                mAdDetails.setPadding((int) (DensityUtil.dpToPx(mContext, 12) * elementScale), 0, (int) (DensityUtil.dpToPx(mContext, 12) * elementScale), 0);
            }
            if (mDownloadButtonView != null) {
                mDownloadButtonView.getLayoutParams().height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                // Unlike the other text, which uses the shared default pixel size, the download
                // button uses 12dp times the scale, e.g. 14.4dp at 1.2.
                mDownloadButtonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (elementScale * 12.0));
            }
            if (mAdDetailsTip != null) {
                mAdDetailsTip.getLayoutParams().height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                mAdDetailsTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.Companion.getInstance().getDefaultTxtSize());
                mAdDetailsTip.setPadding((int) (DensityUtil.dpToPx(mContext, 10) * elementScale), 0, (int) (DensityUtil.dpToPx(mContext, 10) * elementScale), 0);
            }
        }
    }

    /**
     * Scales only the custom TRR view to a 30dp square times elementScale, and only in element
     * auto mode; without that mode its own size stays.
     */
    private void adjustCustomViewSize() {
        if (mCustomTRRView != null) {
            ViewGroup.LayoutParams layoutParams = mCustomTRRView.getLayoutParams();
            if (isElementAutoMode) {
                layoutParams.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                layoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
            }
        }
    }

    /**
     * Fullscreen uses a 12dp right margin and half screen 3dp, reapplied after each screen change
     * and after a new embedded view is added.
     */
    private void adjustEmbeddedViewMargin() {
        if (mEmbeddedViewLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (mEmbeddedViewLayout.getLayoutParams());
            if (mIsFullScreen) {
                layoutParams.rightMargin = DensityUtil.dpToPx(mContext, 12);
            } else {
                layoutParams.rightMargin = DensityUtil.dpToPx(mContext, 3);
            }
            mEmbeddedViewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the first child of the embedded view is resized, and only when the embedded view is a
     * ViewGroup with at least one child.
     */
    private void adjustEmbeddedViewSize() {
        if (mEmbeddedView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mEmbeddedView;
            if (viewGroup.getChildCount() >= 1) {
                ViewGroup.LayoutParams layoutParams = viewGroup.getChildAt(0).getLayoutParams();
                if (isElementAutoMode) {
                    layoutParams.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                    layoutParams.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                }
            }
        }
    }

    /**
     * The presenter answers UI event 1000 with true in what adjustAdButtonVisibilityByStrategy
     * calls flip mode; the screen config button is then hidden.
     */
    private void adjustScreenBtnInFlipMode() {
        if (mAdPresenter != null && mAdPresenter.adUIEvent(1000, null)) {
            ViewUtils.goneView(mAdScreenConfigBtn);
        }
    }

    /**
     * Outside split screen the volume, back and embedded views are always shown again, which
     * overrides any earlier hide; that is why changeVideoSize, showAdUi, updateAdModel and
     * addEmbeddedView call it last.
     */
    private void adjustUIForSplitScreenMode() {
        if (mIsSplitScreenMode) {
            ViewUtils.goneView(mEmbeddedViewLayout);
            ViewUtils.goneView(mAdVolumeBtn);
            ViewUtils.goneView(mAdBackBtn);
        } else {
            ViewUtils.visibleView(mAdVolumeBtn);
            ViewUtils.visibleView(mAdBackBtn);
            ViewUtils.visibleView(mEmbeddedViewLayout);
        }
    }

    /**
     * First matching case wins and mTopArea and mBottomArea must already exist. Horizontal player:
     * immersive half screen adds mTopImmersive to the top, fullscreen split uses PADDING_SPLIT on
     * the right, cutout fullscreen adds it to both sides. For example, immersive half screen with
     * an 80 px status bar and 36 px PADDING_PORTRAIT gives a 116 px top padding.
     */
    public void adjustImmersiveOnScreenChanged() {

        if (!AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
            if (mIsEnableImmersive && !mIsFullScreen) { //开启沉浸式后，全屏切半屏需要顶部恢复成沉浸式布局
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
                mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
                return;
            } else if (mIsFullScreen && mIsSplitScreenMode) {
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_SPLIT, 0);
                mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_SPLIT, 0);
                return;
            } else if (mIsCutout && mIsFullScreen) { // 全屏缺口屏需要增加左右的padding
                mTopArea.setPadding(PADDING_LAND + mTopImmersive, PADDING_LAND_TOP, PADDING_LAND + mTopImmersive, 0);
                mBottomArea.setPadding(PADDING_LAND + mTopImmersive, 0, PADDING_LAND + mTopImmersive, 0);
                return;
            } else if (mIsFullScreen) { // 全屏布局
                mTopArea.setPadding(PADDING_LAND, PADDING_LAND_TOP, PADDING_LAND, 0);
                mBottomArea.setPadding(PADDING_LAND, 0, PADDING_LAND, 0);
                return;
            } else { //普通半屏恢复成普通布局
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
            }
            mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
            return;
        }

        //竖版播放器模式(全屏/半屏)
        if (mIsFullScreen) {
            if (mIsEnableImmersive || mIsCutout) {
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
                mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
            }
            return;
        } else {
            if (mIsEnableImmersive) {
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
            } else {
                mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
            }
            mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
        }
    }

    /**
     * Positions the top bar from the page info map the presenter provides. The first matching key
     * wins: channel secondTab/hotTab, then channel other, then viewport "4", then viewport "3";
     * with no map or no top area nothing changes.
     */
    private void adjustScreenUI() {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null && mTopArea != null) {

            HashMap<String, String> map = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            int channelY = (int) mAdPresenter.getPortraitPlayerY();
            if ("secondTab".equals(map.get("key_channel_name"))
                    || "hotTab".equals(map.get("key_channel_name"))) {

                if (mPlayScreenMode == 2) {

                    if (mTopArea != null && map.get("key_top_padding") != null) {
                        // Float.valueOf throws on a non-numeric key_top_padding; the catch then
                        // leaves the top padding as it was.
                        try {
                            // 10是logo与屏幕的间距
                            int topPadding = DeviceUtils2.dpToPx(10);

                            // Keeps the logo on screen when the player sits high: with
                            // dpToPx(10)=30, channelY 0, mTopImmersive 80 and key_top_padding 100,
                            // 30-80-100 is negative, so topPadding becomes 80+100-0+60=240.
                            if (((topPadding + channelY) - mTopImmersive - Float.valueOf(map.get("key_top_padding")).intValue()) < 0) {
                                // 矫正间距，使logo可以置顶
                                topPadding = mTopImmersive + Float.valueOf(map.get("key_top_padding")).intValue() - channelY + DeviceUtils2.dpToPx(20);
                            }
                            mTopArea.setPadding(PADDING_LAND, topPadding, PADDING_LAND, 0);
                        } catch (Exception e) {
                        }
                        if (mAdBackBtn != null) {
                            mAdBackBtn.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mAdBackBtn != null) {
                        mAdBackBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (mEmbeddedViewLayout != null) {
                    mEmbeddedViewLayout.setVisibility(View.GONE);
                }

                if (mCustomTRRViewLayout != null) {
                    mCustomTRRViewLayout.setVisibility(View.GONE);
                }
            } else if ("other".equals(map.get("key_channel_name"))) {
                if (mPlayScreenMode == 2) {
                    // The channel "other" case also updates the vertical fullscreen flag before
                    // computing padding against the status bar height instead of the page's own
                    // top padding.
                    mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
                    if (mTopArea != null && map.get("key_top_padding") != null) {
                        try {
                            // 10是logo与屏幕的间距
                            int topPadding = DeviceUtils2.dpToPx(10);
                            // With a status bar of 80, channelY 20 and topPadding 30, 30+20-80 is
                            // negative, so topPadding becomes 80-20+dpToPx(20), i.e. 120 at
                            // density 3.
                            if ((topPadding + channelY - DeviceUtils2.getStatusBarHeight(mContext)) < 0) {
                                // 矫正间距，使logo可以置顶
                                topPadding = DeviceUtils2.getStatusBarHeight(mContext) - channelY + DeviceUtils2.dpToPx(20);
                            }
                            mTopArea.setPadding(PADDING_LAND, topPadding, PADDING_LAND, 0);
                        } catch (Exception e) {
                        }
                    }
                    if (mAdBackBtn != null) {
                        mAdBackBtn.setVisibility(View.GONE);
                    }
                }
                if (mEmbeddedViewLayout != null) {
                    mEmbeddedViewLayout.setVisibility(View.GONE);
                }

                if (mCustomTRRViewLayout != null) {
                    mCustomTRRViewLayout.setVisibility(View.GONE);
                }

            } else if ("4".equals(map.get("key_viewport"))) {

                // Viewport "4" applies the status-bar correction whatever mPlayScreenMode is, and
                // always hides back, embedded and custom views.
                if (mTopArea != null) {
                    try {
                        // 10是logo与屏幕的间距
                        int topPadding = DeviceUtils2.dpToPx(10);
                        if ((topPadding + channelY - DeviceUtils2.getStatusBarHeight(mContext)) < 0) {
                            // 矫正间距，使logo可以置顶
                            topPadding = DeviceUtils2.getStatusBarHeight(mContext) - channelY + DeviceUtils2.dpToPx(20);
                        }
                        mTopArea.setPadding(PADDING_LAND, topPadding, PADDING_LAND, 0);
                    } catch (Exception e) {
                    }
                }
                if (mAdBackBtn != null) {
                    mAdBackBtn.setVisibility(View.GONE);
                }
                if (mEmbeddedViewLayout != null) {
                    mEmbeddedViewLayout.setVisibility(View.GONE);
                }

                if (mCustomTRRViewLayout != null) {
                    mCustomTRRViewLayout.setVisibility(View.GONE);
                }

            } else if ("3".equals(map.get("key_viewport"))) {
                // Viewport "3" shows again only views that are GONE; the embedded layout stays
                // hidden in TalriTia mode.
                if (mCustomTRRViewLayout != null && mCustomTRRViewLayout.getVisibility() == View.GONE) {
                    mCustomTRRViewLayout.setVisibility(View.VISIBLE);
                }
                if (mEmbeddedViewLayout != null && mEmbeddedViewLayout.getVisibility() == View.GONE && !TalriTiaHelper.isTalriTia()) {
                    mEmbeddedViewLayout.setVisibility(View.VISIBLE);
                }

                if (mAdBackBtn != null) {
                    mAdBackBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Enlarges the skip button's touch target by 50 px up and 100 px right and down, leaving the
     * left edge as is: a hit rect of (10,20,110,60) becomes (10,-30,210,160).
     */
    private void expandClickArea(LinearLayout mAdSkipLayout) {
        if (mAdSkipLayout != null) {
            Rect rect = new Rect();
            mAdSkipLayout.getHitRect(rect);

            rect.top -= 50;
            rect.right += 100;
            rect.bottom += 100;
            TouchDelegate delegate = new TouchDelegate(rect, mAdSkipLayout);
            // The TouchDelegate is set on the parent and replaces any delegate it had; nothing is
            // installed when the parent is not a View.
            if (View.class.isInstance(mAdSkipLayout.getParent())) {
                ((View) mAdSkipLayout.getParent()).setTouchDelegate(delegate);
            }
        }

    }

    /**
     * Needs the presenter's activity and a non-null mCupidAd. It passes the ad fields in a Bundle,
     * starts the plugin or normal easter egg activity depending on the process, pauses the shake
     * guide, and registers easterGifReceiver on the same activity so clearEasterGifReceiver can
     * unregister it there.
     */
    private void handleJumpAdSurprise() {
        Activity activity = null;
        if (mAdPresenter != null) {
            activity = mAdPresenter.getActivity();
        }
        if (activity != null) {
            Intent intent;
            Bundle bundle = new Bundle();
            bundle.putInt("adid", mCupidAd.getAdId());
            bundle.putString("act_url", mCupidAd.getCreativeObject().getActUrl());
            bundle.putString("click_through_url", mCupidAd.getClickThroughUrl());
            bundle.putString("ad_extra_info", mCupidAd.getAdExtrasInfo());
            bundle.putString("ad_tunnel", mCupidAd.getTunnel());
            bundle.putBoolean("is_roll_twist", true);
            bundle.putInt("act_duration", mCupidAd.getCreativeObject().getActDuration());
            if (QyContext.isPluginProcess(QyContext.getAppContext())) {
                intent = new Intent(mContext, PluginEasterEggGifActivity.class);
            } else {
                intent = new Intent(mContext, EasterEggGifActivity.class);
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
            if (mShakeGuideImpl != null) {
                mShakeGuideImpl.pause();
            }
            mIsEasterEggShowing = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_finish");
            filter.addAction("action_jump");
            activity.registerReceiver(easterGifReceiver, filter);
        }
    }

    /**
     * An empty click-through URL does nothing. Otherwise the landing page opens in an independent
     * web activity unless the URL contains one of the two listed host strings or the back popup
     * info wants to be shown.
     */
    private void handleJumpH5() {
        if (mCupidAd != null) {
            String clickThroughUrl = mCupidAd.getClickThroughUrl();
            if (!StringUtils.isEmpty(clickThroughUrl)) {
                WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
                builder.setLoadUrl(mCupidAd.getClickThroughUrl());
                builder.setAdExtrasInfo(mCupidAd.getAdExtrasInfo());
                builder.setADMonitorExtra(mCupidAd.getTunnel());
                builder.setOrientation(true);
                BackPopupInfo info = TaldeNexLayerManager.getInstance().getInfo();
                boolean isStartIndependentActivity = !clickThroughUrl.contains("videoportal.example")
                        && !clickThroughUrl.contains("streamsite.example")
                        && (info == null || !info.shouldDisplay());
                PlayerSdkLog.d(TAG, "jumpClickThroughUrl. isStartIndependentActivity:", isStartIndependentActivity,
                        "; url:", clickThroughUrl, " mContext: ", mContext == null);
                if (isStartIndependentActivity) {
                    CommonWebViewHelper.getInstance()
                            .InvokeCommonWebViewNewActivityWithIndependent(mContext, builder.build());
                    return;
                }
                CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(mContext, builder.build());
            }
        }
    }

    /**
     * For isPangleAd ads, Cupid handles clicks: the filter view and root are registered as
     * clickable and either the download or the detail button as creative view. This class's own
     * listeners are removed first so one tap is not handled twice; other ads get the listeners
     * bound again.
     */
    protected void registerViewForInteractionIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "registerViewForInteractionIfNeed()");
        if (isPangleAd()) {
            int adId = mCupidAd.getAdId();

            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(mFilterAdView);
            clickableViews.add(mRollRootView);

            List<View> creativeViews = new ArrayList<View>();
            if (mShowDownloadButtonView) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "registerViewForInteractionIfNeed()  mDownloadButtonView");
                creativeViews.add(mDownloadButtonView);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "registerViewForInteractionIfNeed()  mAdDetails");

                creativeViews.add(mAdDetails);
            }

            setOnclickListener(false);

            Cupid.setActivityForDownloadApp(adId, mAdPresenter.getActivity());
            Cupid.registerViewForInteraction(adId, (ViewGroup) mAllAdContainer, clickableViews, creativeViews, null, null);

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "registerViewForInteractionIfNeed()  register success");
        } else {
            setOnclickListener(true);
        }
    }

    /**
     * isPangleAd ads return before anything is reported. Interactive style 1 skips opening the ad,
     * but the content-click statistic is still sent, with flag 1 for deliver type 3 and 0
     * otherwise.
     */
    private void handleBgClick() {

        if(isPangleAd()){
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, "handleBgClick     is pangle ad   return");
            return;
        }

        //互动样式为1时点击事件不响应
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            if (mCupidAd.getCreativeObject().getInteractiveStyle() != 1) {
                handleClickDetails("play_graphic", 13);
            }
        }
        if (mIPlayerStatisticsTool != null && mCupidAd != null) {
            mIPlayerStatisticsTool.onStatisticsClickAdContent(
                    mIsFullScreen, mCupidAd.getDeliverType() == 3 ? 1 : 0);
        }
    }

    /**
     * Shake ads have action type 4; mCupidAd must be non-null.
     */
    private boolean isShake() {
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isShake actionType : ", actionType);
        return actionType == 4;
    }

    /**
     * Twist ads have action type 3; mCupidAd must be non-null.
     */
    private boolean isTwist() {
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isTwist actionType : ", actionType);
        return actionType == 3;
    }

    /**
     * Deliver type 6 or 2 shown in the vertical player counts as vertical TrueView; for such ads
     * the play button, detail button and download button stay hidden.
     */
    private boolean isVerticalTrueViewAd() {
        if (mCupidAd != null) {
            int deliverType = mCupidAd.getDeliverType();
            if (deliverType == 6 || deliverType == 2) {
                if (isVerticalPlayerMode()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True for live ads whose banner value is 0 or more and whose follow state is 2 or 3;
     * handleClickDetails then sends area-12 clicks to the live manager instead of opening a page.
     */
    private boolean needRequestLiveSubscribeOrFollow() {
        return mCupidAd != null && mCupidAd.getCreativeObject() != null
                && mCupidAd.getCreativeObject().getLiveBanner() >= 0
                && (mCupidAd.getLiveFollowState() == 2 || mCupidAd.getLiveFollowState() == 3);
    }

    /**
     * Reports success for the creative file, then the ad start event, then tells the player the
     * image loaded, in that order.
     */
    private void onImgAdLoadSuccess() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " Img Roll Ad load success");
        if (mCupidAd != null) {
            int adId = mCupidAd.getAdId();
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_SUCCESS, -1, mCupidAd.getCreativeObject().getFilePath());
            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
            if (mAdInvoker != null) {
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(),
                        CupidDeliver.constructImgAdLoadCmdInfo(adId, true));
            }
        }
    }

    /**
     * A failed or skipped image load reports a data-error creative failure and a false load
     * status; no start event is sent.
     */
    private void onImgAdLoadFail() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " Img Roll Ad load failed. isPip:", mIsPip);
        if (mCupidAd != null) {
            int adId = mCupidAd.getAdId();
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_FAILURE_DATA_ERROR, -1, mCupidAd.getCreativeObject().getFilePath());
            if (mAdInvoker != null) {
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(),
                        CupidDeliver.constructImgAdLoadCmdInfo(adId, false));
            }
        }
    }

    /**
     * Preloads the touch ad's target video on a background job so a later drag can open it
     * quickly; invalid touch ads and ads with no act tvid preload nothing.
     */
    private void preloadVideoForTouchAdIfNeed(final CupidAD<PreAD> mCupidAd) {
        if (isValidTouchAd(mCupidAd)) {
            JobScheduler2.submit(new Runnable() {
                @Override
                public void run() {
                    if (mCupidAd != null && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getActTvId())) {
                        PreloadVideoData data = (new PreloadVideoData.Builder())
                                .setTvid(mCupidAd.getCreativeObject().getActTvId()).build();
                        List<PreloadVideoData> list = new ArrayList<>();
                        list.add(data);
                        PreloadManager2.getInstance().addPreloadList(list);
                    }
                }
            }, "TouchAdPreload");
        }
    }

    /**
     * A touch ad counts only when flagged as touch, with the default click-through type and a
     * non-empty click URL.
     */
    private boolean isValidTouchAd(CupidAD<PreAD> cupidAD) {
        return cupidAD != null && cupidAD.isTouchAd()
                && cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                && !StringUtils.isEmpty(cupidAD.getClickThroughUrl());
    }

    /**
     * With an act tvid, the presenter gets UI event 18 with the tvid, URL and ad id; without one,
     * the details open without their own pingback. In both cases a click with clickType 1 and an
     * empty click area is then reported, with location data from the extra view in vertical
     * fullscreen or the container wrapper otherwise.
     */
    private void triggerTouchAdInteraction(CupidAD<PreAD> cupidAD) {
        if (isValidTouchAd(cupidAD) && mAdPresenter != null) {
            if (!StringUtils.isEmpty(cupidAD.getCreativeObject().getActTvId())) {
                Map<String, Object> map = new HashMap<>();
                map.put("tvid", mCupidAd.getCreativeObject().getActTvId());
                map.put("url", mCupidAd.getClickThroughUrl());
                map.put("adid", mCupidAd.getAdId());
                mAdPresenter.adUIEventWithMapParams(18, map);
            } else {
                handleClickDetails("play_graphic", 13, false);
            }
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
            Map<String, Object> map = new HashMap<>();
            map.put("clickType", 1);
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                map.putAll(mExtraView.getLocationProperties());
                AdLogger.info(TAG, mExtraView.getLocationProperties());
            } else {
                map.putAll(mContainerWrapper.getTrackingParams());
                AdLogger.info(TAG, mContainerWrapper.getTrackingParams());
            }
            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "", params, map);
        }
    }

    /**
     * Act type 2 with an act URL opens the easter egg page; anything else opens the ad with an
     * empty area, area number -1 and no pingback, because the guide callbacks send their own click
     * report.
     */
    private void handleShakeOrTwistJump() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            handleClickDetails("", -1, false);
        } else {
            // 提供了彩蛋素材，则直接跳转彩蛋
            if (mCupidAd.getCreativeObject().getActType() == 2 && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getActUrl())) {
                handleJumpAdSurprise();
            } else {
                handleClickDetails("", -1, false);
            }
        }
    }

    /**
     * i is the remaining countdown value. With mCurrentAdStartTime 15 and inter-touch time 5, the
     * touch ad appears once remaining ≤ 10, that is after 5 units; an inter-touch time of -1
     * disables it and mShowTouchAd keeps it to once per ad.
     */
    private void checkTouchAd(int i) {
        if (mCupidAd.isTouchAd() && mCupidAd.getClickThroughType() == 0 && !mShowTouchAd) {
            PreAD preAD = mCupidAd.getCreativeObject();
            if (preAD.getInterTouchTime() > -1 && i + preAD.getInterTouchTime() <= mCurrentAdStartTime) {
                mFilterAdView.enableTouchTracking();
                showTouchAdView();
            }
        }
    }

    /**
     * Makes the filter view intercept touches. A tap opens the ad as area 13 unless the
     * interactive style is 1, a move triggers the touch interaction, and covering the area marks a
     * drawing in progress.
     */
    private void showTouchAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "touch_ad show");
        mShowTouchAd = true;
        mFilterAdView.setInterceptEnabled(true);
        mFilterAdView.setTouchListener(new LongPressTouchHelper.MoveListener() {
            @Override
            public void onClick(View view, boolean b, MotionEvent motionEvent) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "touch_ad onClick");
                if (mFilterAdView != null) {
                    mFilterAdView.enableTouchTracking();
                }
                //互动样式为1时点击事件不响应
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                    if (mCupidAd.getCreativeObject().getInteractiveStyle() != 1) {
                        handleClickDetails("play_graphic", 13);
                    }
                }
            }

            @Override
            public void onMove(View view, MotionEvent motionEvent) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "touch_ad onMove");
                if (mFilterAdView != null) {
                    mFilterAdView.enableTouchTracking();
                }
                triggerTouchAdInteraction(mCupidAd);
                mTouchAdIsDrawing = false;
            }
        });
        mFilterAdView.setTouchCallback(new LongPressTouchHelper.CoverListener() {
            @Override
            public void onCover() {
                mTouchAdIsDrawing = true;
            }
        });
    }

    /**
     * Pauses the shake guide so its sensor handling stops while something else is active;
     * unRegisterSensorListenerIfNeed resumes it.
     */
    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " registerSensorListenerIfNeed()");
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " unRegisterSensorListenerIfNeed()");
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.resume();
        }
    }

    /**
     * Applies only under UI strategy 0 with a config. Fullscreen reads visibility keys 4 (back)
     * and 1 (screen button) and always hides back in play mode 2; half screen reads keys 8 and 2
     * and also hides the screen button in flip mode.
     */
    public void adjustAdButtonVisibilityByStrategy() {
        if (mAdInvoker != null && mAdInvoker.getAdUIStrategy() == 0) {
            QYPlayerADConfig config = mAdInvoker.getAdConfig();
            if (config == null) {
                return;
            }
            if (mIsFullScreen) {
                boolean isLandBackVisible = config.getAdButtonVisibility(4);
                mAdBackBtn.setVisibility(isLandBackVisible && mPlayScreenMode != 2 ? View.VISIBLE : View.GONE);

                boolean isScreenBtnVisible = config.getAdButtonVisibility(1);
                mAdScreenConfigBtn.setVisibility(isScreenBtnVisible ? View.VISIBLE : View.GONE);
            } else {
                boolean isPortraitBackVisible = config.getAdButtonVisibility(8);
                mAdBackBtn.setVisibility(isPortraitBackVisible ? View.VISIBLE : View.GONE);

                boolean isScreenBtnVisible = config.getAdButtonVisibility(2);
                boolean isFlipMode = mAdPresenter != null && mAdPresenter.adUIEvent(1000, null);
                mAdScreenConfigBtn.setVisibility(isScreenBtnVisible && !isFlipMode ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Video type 1 marks a sports video; it changes which coupon data is fetched and sends skips
     * to the sports VIP page.
     */
    protected boolean isSportVideo() {
        return mCupidAd != null && mCupidAd.getVideoType() == 1;
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
    }

    /**
     * Order matters: the play screen mode is refreshed first because the padding and page-info
     * layouts read it, and adjustUIForSplitScreenMode runs last so split screen has the final say
     * on volume, back and embedded views.
     */
    @Override
    public void changeVideoSize(boolean fromSurfaceChangeListener, final boolean isFullScreen, int videoWidth, int videoHeight) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " changeVideoSize isFullScreen:", isFullScreen,
                " width " + videoWidth + " height " + videoHeight);
        mIsFullScreen = isFullScreen;
        if (mShakeGuideImpl != null) {
            // The guide uses its landscape layout only in fullscreen outside split screen.
            mShakeGuideImpl.onOrientationChanged(mIsFullScreen && !mIsSplitScreenMode, mAdPresenter.getActivity());
        }
        updatePlayScreenMode();
        adjustImmersiveOnScreenChanged();
        adjustScreenUI();
        adjustAdButtonVisibilityByStrategy();
        sendScreenChangedPingback(isFullScreen);
        // The volume button changes here only when the creative has no origin sound setting:
        // hidden in vertical fullscreen, shown otherwise.
        if (isVerticalPlayerMode() && mIsFullScreen) {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                    && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())) {
                mAdVolumeBtn.setVisibility(View.GONE);
            }
        } else {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                    && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())) {
                mAdVolumeBtn.setVisibility(View.VISIBLE);
            }
        }

        if (mRollDownloadView != null) {
            mRollDownloadView.changeVideoSize(isFullScreen);
        }

        // The layout just changed, so the skip button's enlarged touch area is computed again
        // after the next layout pass.
        mPreAdViewContainer.post(mCommonClickArea);

        if (mAdScreenConfigBtn != null) {
            boolean isFlipMode = mAdPresenter != null && mAdPresenter.adUIEvent(1000, null);
            mAdScreenConfigBtn.setVisibility(mIsFullScreen || isFlipMode ? View.GONE : View.VISIBLE);
        }

        adjustCommonViewSize();
        adjustEmbeddedViewSize();
        adjustEmbeddedViewMargin();
        adjustUIForSplitScreenMode();
    }

    /**
     * Loads the creative's web overlay into a new GphoneAdWebView, after destroying the previous
     * panel. The container stays INVISIBLE until loadSuccess shows it, and load results are
     * reported to Cupid as overlayStatus 1 or 0. An empty overlay URL only hides the container.
     */
    private void preloadHtmlLayout(final CupidAD<PreAD> cupidAD, final String token) {
        if (cupidAD != null) {
            if (mH5Container != null) {
                mH5Container.setVisibility(View.INVISIBLE);
            }
            final PreAD preAD = cupidAD.getCreativeObject();
            mSendWebFailedTime = 0;
            final String h5Url = preAD.getWebOverlayUrl();
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " preloadHtmlLayout: ", token, " h5Url = ", h5Url);
            if (!TextUtils.isEmpty(h5Url)) {
                GphoneAdWebViewConfig adWebViewConfig = new GphoneAdWebViewConfig.Builder()
                        .setAdId(cupidAD.getAdId())
                        .setADAppName(preAD.getAppName())
                        .setPlaySource(preAD.getPlaySource())
                        .setInnerH5(true)
                        .setUrl(h5Url)
                        .setAdExtrasInfo(cupidAD.getAdExtrasInfo())
                        .setADMonitorExtra(cupidAD.getTunnel())
                        .setCanJumpWebUrl(true).builder();
                destroyWebViewPanel();
                GphoneAdWebView adWebView = new GphoneAdWebView(mAdPresenter.getActivity(), adWebViewConfig);
                adWebView.setAdWebViewListener(new GphoneAdWebView.AdWebViewListener() {
                    @Override
                    public void closeWebView(boolean fromViewPrint) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, " preloadHtmlLayout: ", "  webview close ");
                    }

                    @Override
                    public void dealClickEvent(String jumpAction, String h5ClickArea, String url) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, " preloadHtmlLayout: ", "  webview dealClickEvent ", " url: ", url);
                        if (!TextUtils.isEmpty(url)) {
                            // A click URL sent by the page replaces the ad's URL and sets the
                            // default click-through type, so the handleClickDetails that follows
                            // opens that URL.
                            cupidAD.setClickThroughUrl(url);
                            cupidAD.setClickThroughType(CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value());
                        }
                        dealH5ClickEvent(jumpAction, h5ClickArea, "play_overlay");
                    }

                    @Override
                    public void loadFailed() {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_PAUSE", TAG, " preloadHtmlLayout: ", "  webview load failed ");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("overlayStatus", "0"); //打点用，上报overlayStatus false
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), object.toString());
                    }

                    @Override
                    public void loadSuccess() {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, " preloadHtmlLayout: ", "  webview load success ");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("overlayStatus", "1"); //打点用，上报overlayStatus true
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        addWebToContainer(mAdPresenter.getSurfaceHeight(), "loadSuccess()");
                        if (mH5Container != null) {
                            mH5Container.setVisibility(View.VISIBLE);
                        }
                        Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), object.toString());
                    }
                });

                mWebViewCorePanel = adWebView.getWebView();
                addWebToContainer(mAdPresenter.getSurfaceHeight(), "preloadHtmlLayout()");

                // A WebViewClient is set on the panel's WebView only to report the first received
                // error; it is skipped when the panel or its WebView is null.
                if (mWebViewCorePanel != null && mWebViewCorePanel.getWebview() != null) {
                    mWebViewCorePanel.getWebview().setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, " preloadHtmlLayout: ", "  webview receive failed " + mSendWebFailedTime + " errorcode: " + errorCode);
                            //这个接口可能回调多次，只上报一次
                            if (mSendWebFailedTime > 0) {
                                return;
                            }
                            mSendWebFailedTime = mSendWebFailedTime + 1;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("overlayStatus", "0"); //打点用，上报overlayStatus false
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), object.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when no ad is set. Action "0" opens the ad with its usual pingback; "1", "2"
     * and "3" first set the download and webview flags (download only, webview only, both), open
     * without the built-in pingback and then report area "play_overlay"; "4" only reports; other
     * values are ignored.
     */
    private void dealH5ClickEvent(String jumpAction, String h5ClickArea, String clickSource) {
        if (mCupidAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "dealH5ClickEvent() ad null !");
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " h5 invoke native : ad_jump ; jump_action:", jumpAction, ", h5clickArea:", h5ClickArea);
        switch (jumpAction) {
            case "0":
                handleClickDetails("play_overlay", 13);
                break;
            case "1":
                mCupidAd.setEnableWebviewForDownloadTypeAd(false);
                mCupidAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickDetails(h5ClickArea, 13, false);
                sendAdClickPingback("play_overlay");
                break;
            case "2":
                mCupidAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidAd.setEnableDownloadForDownloadTypeAd(false);
                handleClickDetails(h5ClickArea, 13, false);
                sendAdClickPingback("play_overlay");
                break;
            case "3":
                mCupidAd.setEnableWebviewForDownloadTypeAd(true);
                mCupidAd.setEnableDownloadForDownloadTypeAd(true);
                handleClickDetails(h5ClickArea, 13, false);
                sendAdClickPingback("play_overlay");
                break;
            case "4":
                sendAdClickPingback("play_overlay");
                break;
            default:
                break;
        }
    }

    /**
     * Sends a clickType 0 click for the given area, with location data from the extra view in
     * vertical fullscreen and from the container wrapper otherwise.
     */
    private void sendAdClickPingback(String clickArea) {
        if (mCupidAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "sendAdClickPingback() ad null !");
            return;
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
        Map<String, Object> map = new HashMap<>();
        map.put("clickType", 0);
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
            map.putAll(mExtraView.getLocationProperties());
            AdLogger.info(TAG, mExtraView.getLocationProperties());
        } else {
            map.putAll(mContainerWrapper.getTrackingParams());
            AdLogger.info(TAG, mContainerWrapper.getTrackingParams());
        }
        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickArea, params, map);
    }

    //取消彩蛋广播接受者
    private void clearEasterGifReceiver() {

        // Unregisters from the presenter's current activity, which must be the activity
        // handleJumpAdSurprise registered on; Android throws IllegalArgumentException for a
        // receiver that is not registered there.
        if (mAdPresenter != null) {
            Activity activity = mAdPresenter.getActivity();
            if (mAdPresenter != null && activity != null && easterGifReceiver != null) {
                activity.unregisterReceiver(easterGifReceiver);
            }
        }
    }

    /**
     * Queues the skip-area enlargement on the container; nothing happens without a container.
     */
    void postCommonArea() {
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.post(mCommonClickArea);
        }
    }

    private void clearListenerOfRootView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " clearListenerOfAllAdContainer()");
        if (mRollRootView != null) {
            mRollRootView.setOnClickListener(null);
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns; it returns null without a container, and
     * a wrong type only fails at the caller's assignment.
     */
    protected <T> T findViewById(int id) {
        if (mPreAdViewContainer == null) {
            return null;
        }
        return (T) mPreAdViewContainer.findViewById(id);
    }

    /**
     * Clickable when there is a click URL, or the type is VIP or deeplink (no URL needed), or
     * cloud gaming is on with a registration string.
     */
    boolean clickUrlIsValid() {

        if (mCupidAd == null) {
            return false;
        }
        String clickUrl = mCupidAd.getClickThroughUrl();
        int type = mCupidAd.getClickThroughType();
        return !StringUtils.isEmpty(clickUrl)
                || type == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                || type == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                || (mCupidAd.getCloudGaming() == 1 && !StringUtils.isEmpty(mCupidAd.getCloudGameRegis()));
    }

    /**
     * Fetches coupon data from cache through the coupon helper, taking the sports flag into
     * account; the result is read by the skip handlers.
     */
    public void loadCouponData() {
        mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mAdPresenter, isSportVideo());
    }

    /**
     * The download button replaces the detail button only for direct-download ads that do not
     * require the webview, whose interactive style is not 2 and that are not shown as a cloud game
     * button.
     */
    void checkDownloadButtonViewShowOrNot() {
        if (mCupidAd == null) {
            return;
        }
        boolean isDirectDownload = mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
        boolean isInteractiveAd = mCupidAd.getCreativeObject().getInteractiveStyle() == 2;
        boolean isDownloadAdOnlySupportWebviewType = AdPlayDataUtils.onlySupportWebviewForDownloadAd(mCupidAd);

        mShowDownloadButtonView = isDirectDownload && !isDownloadAdOnlySupportWebviewType && !isInteractiveAd && !isCloudGameButton();
    }

    /**
     * Only deliver type 6 ads report this click; location data comes from the extra view in
     * vertical fullscreen and from the container wrapper otherwise.
     */
    void skipPreAdClickEventType(String clickArea) {
        if (mCupidAd != null && mDeliverType == 6) {
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
            if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                AdLogger.info(TAG, mExtraView.getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickArea, params, mExtraView.getLocationProperties());
            } else {
                AdLogger.info(TAG, mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickArea, params, mContainerWrapper.getTrackingParams());
            }
        }
    }

    /**
     * Back button action: sends UI event 1 to the presenter.
     */
    public void dealBtnClick() {
        if (mAdPresenter != null) {
            mAdPresenter.adUIEvent(1, null);
        }

    }

    /**
     * Sends UI event 1 in fullscreen for direct-download ads marked to force quitting fullscreen;
     * mCupidAd must be non-null.
     */
    void quitFullScreenIfDownloadAdNeed() {
        if (mIsFullScreen &&
                mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() &&
                mCupidAd.isForceQuitFullScreenForDownloadAd() &&
                mAdPresenter != null) {

            mAdPresenter.adUIEvent(1, null);
        }
    }

    /**
     * Sends the skip click pingback first. Abroad, sports videos go to the sports VIP page, with
     * the tvid when an invoker exists. With coupons shown, missing coupon data falls back to the
     * VIP purchase page, otherwise the coupon click is handled; without coupons, a concurrent ban
     * stops here.
     */
    private void handleSkipEvent() {
        sendAdClickSkipOrClosePingback();
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 && !LocaleInfo.isDomestic()) {
            if (mAdInvoker == null) {
                PlayerPayAdapterHelper.toSportsVip(mContext, 1, "");
                return;
            }
            String tvid = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            PlayerPayAdapterHelper.toSportsVip(mContext, 1, tvid);
            return;
        }
        if (mAdInvoker != null) {
            String albumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            String tvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " handleSkipEvent: [mShowCoupon] ? ", mShowCoupon, ", aid:", albumId, ", tvid:", tvId);
            if (mShowCoupon) {
                if (mCouponData == null) {
                    BuyUtils.doBuyVip(mContext, 1, albumId, tvId,"P-VIP-0003", "a3aa77e4bb08fdd9", ScreenUtil.isLandscape(mContext));
                    return;
                } else {
                    CupidClickEvent.onCouponsClick(mAdInvoker.getActivity(), mCouponData, "P-VIP-0002", mCouponData != null ? mCouponData.getFc() : "", albumId, tvId, ScreenUtil.isLandscape(mContext));
                }
            } else {
                if (mAdPresenter.getConcurrentBanStatus()) {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " handleSkipEvent: returned due to a concurrent ban");
                    return;
                } else {
                    BuyUtils.doBuyVip(mContext, 1, albumId, tvId, "P-VIP-0003", "a3aa77e4bb08fdd9",  ScreenUtil.isLandscape(mContext));
                }
            }
        }
    }

    /**
     * Template 39 ads add the badge text after the DSP name, or hide the label when no badge is
     * wanted; an empty result hides the label. The semi-transparent black shadow keeps the text
     * readable on bright frames.
     */
    protected void showAdDspName(){
        if (mAdDspName != null && mCupidAd != null) {
            String msg = mCupidAd.getDspName();
            if (mCupidAd.getTemplateType() == 39) {
                if (mCupidAd.getCreativeObject().isNeedAdBadge()) {
                    msg = msg + " 广告";
                } else {
                    msg = null;
                }
            }
            if (StringUtils.isEmpty(msg)) {
                mAdDspName.setVisibility(View.GONE);
            } else {
                mAdDspName.setVisibility(View.VISIBLE);
                mAdDspName.setText(msg);
                // 增加文字阴影以防和背景混在一起
                mAdDspName.setShadowLayer(DensityUtil.dpToPxF(mContext, 0.5f), 0, DensityUtil.dpToPxF(mContext, 0.5f), 0x66000000);
            }
        }
    }

    @Override
    public boolean showDownloadButtonView() {
        return mShowDownloadButtonView;
    }

    /**
     * Order charge type 2 with an award detail page marks the new award style; isAwardNewStyleUI
     * also needs an award icon and title.
     */
    boolean isAwardNewStyleAd() {
        return mCupidAd != null && mCupidAd.getOrderChargeType() == 2
                && mCupidAd.getCreativeObject() != null
                && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getAwardDetailPage());
    }

    boolean isAwardNewStyleUI() {
        return isAwardNewStyleAd()
                && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getAwardIcon())
                && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getAwardTitle());
    }

    /**
     * Interface entry point: always sends the built-in click pingback.
     */
    @Override
    public void handleClickDetails(String clickAreaInString, int clickAreaInNumber) {
        handleClickDetails(clickAreaInString, clickAreaInNumber, true);
    }
    /**
     * 竖版专享激励广告点击事件处理
     */
    void onPortraitAwardAdGuideItemClicked(String clickAreaInString, int clickAreaInNumber) {
        // Acts only for new-style award ads out of fullscreen. Areas 12 and 13 open the click URL,
        // or the detail page for direct-download ads, and report the click; area 11 opens the
        // award detail page without a report; other areas report but open nothing. Pages open
        // through UI event 7 as a half-screen webview.
        boolean isAwardNewStyleAd = isAwardNewStyleAd();

        if (isAwardNewStyleAd) //新样式广告
        {
            CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);

            PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), true);
            cupidAdParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onAwardAdGuideItemClicked", ", mIsFullScreen:",
                    mIsFullScreen, "isAwardNewStyleAd:", isAwardNewStyleAd);

            if (!mIsFullScreen) { //竖屏
                String awardUrl = null;
                boolean isReportAdClicked = true;
                switch (clickAreaInNumber) {
                    case 12:
                    case 13:
                        awardUrl = mCupidAd.getClickThroughUrl();
                        if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                            awardUrl = mCupidAd.getCreativeObject().getDetailPage();
                        }
                        break;
                    case 11:
                        awardUrl = mCupidAd.getCreativeObject().getAwardDetailPage();
                        isReportAdClicked = false;
                        break;
                    default:
                        isReportAdClicked = true;
                }

                if (isReportAdClicked) {
                    if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                        AdLogger.info(TAG, mExtraView.getLocationProperties());
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickAreaInString, pingbackParams, mExtraView.getLocationProperties());
                    } else {
                        AdLogger.info(TAG, mContainerWrapper.getTrackingParams());
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickAreaInString, pingbackParams, mContainerWrapper.getTrackingParams());
                    }

                    mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, mAdInvoker.getPlayerInfo(), 10), mIsFullScreen);
                }

                if (!StringUtils.isEmpty(awardUrl)) {
                    cupidAdParams.mCupidClickThroughUrl = awardUrl;
                    cupidAdParams.mIsShowHalf = true;

                    mAdPresenter.adUIEvent(7, cupidAdParams);
                }
            }
        }
    }

    /**
     * Returns true when the stored flag is "0", which is also its default, so only a stored value
     * other than "0" makes updateAdModel fetch coupon data right away.
     */
    public boolean isCodeProcessedInSubThread() {
        boolean isProcessedInSubThread = StringUtils.isEqual("0",
                SharedPrefs.getDefaultString(QyContext.getAppContext(), "isCodeProcessedInSubThread", "0"));
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isCodeProcessedInSubThread: ", isProcessedInSubThread);
        return isProcessedInSubThread;
    }

    /**
     * Clears the root listener, then binds (true) or removes (false) the background, extra-view
     * touch and detail listeners together, so they never stay out of step with each other.
     */
    public void setOnclickListener (boolean flag){
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "setOnclickListener()  " + flag);
        clearListenerOfRootView();
        if (flag) {
            if (mFilterAdView != null) {
                mFilterAdView.setOnClickListener(bgOnClickListener);
            }
            if (mExtraView != null) {
                mExtraView.bindTouchListener();
            }
            if (mAdDetails != null) {
                mAdDetails.setOnClickListener(detailOnClickListener);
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
        }
    }

    /**
     * getIsAdnAd equal to 1 marks the ads whose clicks Cupid handles; no ad means false.
     */
    protected boolean isPangleAd() {
        if(mCupidAd != null) {
            int isAdnAd = mCupidAd.getIsAdnAd();
            boolean result = isAdnAd == 1;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isPangleAd()  isAdnAd: ", isAdnAd);
            return result;
        }
        return false;
    }

    public boolean isElementAutoMode() {
        return isElementAutoMode;
    }

    public double getElementScale() {
        return elementScale;
    }

    /**
     * Connects the extra view's callbacks to this instance; a null view clears the reference and
     * connects nothing.
     */
    public void setExtraView(RollExtraViewV2 extraView) {
        this.mExtraView = extraView;
        if (extraView != null) {
            extraView.setExtraListener(mOnExtraViewListener);
            extraView.setOnClickAreaListener(mOnClickAreaListener);
        }
    }

    @Override
    public void showOrHideScreenConfigBtn(boolean isShowScreenConfigBtn) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHideScreenConfigBtn() isShowScreenConfigBtn: ", isShowScreenConfigBtn);
        if(mAdScreenConfigBtn!=null)
        {
            mAdScreenConfigBtn.setVisibility(isShowScreenConfigBtn?View.VISIBLE:View.GONE);
        }
    }

    boolean isVerticalPlayerMode(){
        return AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
    }

    /**
     * Per the field's own comment, 1 means the video is vertical; it selects the vertical icon for
     * the screen config button.
     */
    boolean isVerticalVideoResource() {
        return mVideoResourceMode == 1;
    }

    @Override
    public void preloadIVGVideo(List<String> filePaths) {
    }

    @Override
    public void setExtraView(RollExtraView view) {
    }

    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter mAdPresenter) {
    }

    @Override
    public void setAdInvoker(IAdInvoker mAdInvoker) {
        this.mAdInvoker = mAdInvoker;
    }

    @Override
    public void postEvent(int event, Bundle bundle) {
    }

    @Override
    public void onAdCallbackIVGBranchBegin(String branchId, String playUrl) {
    }

    @Override
    public void onAdCallbackIVGBranchEnd(String branchId, String playUrl) {
    }

    @Override
    public void onClickIVGBranch(String branchId, boolean triggerByClick) {
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int timeRemain) {
    }

    /**
     * Runs on each countdown tick, with mAdInvoker required. It fixes the total and start
     * durations on the first tick, advances the shake guide by elapsed time, checks the touch ad,
     * and preloads the H5 overlay once. Nothing but reading the duration happens without an ad.
     */
    @Override
    public void updateAdCountTime() {
        int adDuration = mAdInvoker.getAdDuration();
        String msg = "" + adDuration;
        if (mCupidAd != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration:", msg);
            if (mAdTotalDuration == 0) {
                mAdTotalDuration = adDuration;
            }
            int totalSlotDuration = mCupidAd.getTotalSlotDuration() / 1000;
            if (totalSlotDuration != 0) {
                mAdTotalDuration = totalSlotDuration;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "obj: ", this, " totalSlotDuration ", totalSlotDuration, " adDuration:", msg);
            if (mCurrentAdStartTime == 0) {
                mCurrentAdStartTime = adDuration;
            }
            //导视控制
            if (mShakeGuideImpl != null) {
                //更新摇一摇状态
                int playedTime = mCurrentAdStartTime - adDuration;
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " playedTime:", playedTime);
                mShakeGuideImpl.updateState(playedTime);
            }
            checkTouchAd(adDuration);
            // Preloads once, between 1 and 3 units elapsed: with a total of 15, a remaining 13
            // gives 2 and triggers it, while a remaining 15 gives 0 and waits; a tick jumping from
            // 14 straight to 11 passes the window with no preload.
            if (!mIsHtmlInited
                    && mAdTotalDuration - adDuration >= 1 && mAdTotalDuration - adDuration < 4) {
                preloadHtmlLayout(mCupidAd, "updateAdCountTime()");
                mIsHtmlInited = true;
            }
        }
    }

    @Override
    public boolean needInterceptGravity(boolean isPlaying) {
        return false;
    }

    /**
     * Posted to the main thread because the play state and views are read and changed there. On a
     * click, UI event 3 is sent while playing and 2 otherwise, followed by 22 or 23; if the first
     * returns true, isPaused and the icon flip. Without a click the icon only follows the current
     * state.
     */
    public void updatePlayBtnStatus(final boolean isClicked) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAdPresenter == null || mAdInvoker == null || mAdPlayBtn == null) {
                    return;
                }
                BaseState currentState = mAdInvoker.getCurrentState();
                boolean isOnPlaying = currentState.isOnPlaying();
                boolean result = true;
                if (isClicked) { //点击暂停按钮。
                    result = mAdPresenter.adUIEvent(isOnPlaying ? 3 : 2, null);
                    mAdPresenter.adUIEvent(isOnPlaying ? 22 : 23, null);
                    if (result) {
                        isPaused = isOnPlaying;
                        isOnPlaying = !isOnPlaying;
                        mIPlayerStatisticsTool.onStatisticPlayPauseClick(mIsFullScreen);
                        mAdPlayBtn.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
                    }

                } else { //非主动点击
                    mAdPlayBtn.setBackgroundResource(isOnPlaying || currentState.isBeforePrepared() ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
                }

                // A paused player always shows the play button except for vertical TrueView ads;
                // while playing, the strategy-based rules in updatePauseBtnVisibility decide.
                if (!isOnPlaying && !isVerticalTrueViewAd()) {
                    mAdPlayBtn.setVisibility(View.VISIBLE);
                    return;
                }
                updatePauseBtnVisibility();
            }
        });
    }

    /**
     * Deliver types 3, 4 and 7, a missing config, or a config that shows pause make the button
     * visible, but UI strategies 1 and 2 always hide it.
     */
    private void updatePauseBtnVisibility() {
        int adUiStrategy = mAdInvoker.getAdUIStrategy();
        int type = mDeliverType;
        boolean prodContract = type == 3 || type == 7 || type == 4;
        QYPlayerADConfig v2ADConfig = mAdInvoker.getAdConfig();
        boolean playBtnVisible = prodContract || (v2ADConfig == null || v2ADConfig.isShowPause());
        mAdPlayBtn.setVisibility(playBtnVisible ? View.VISIBLE : View.GONE);
        if (adUiStrategy == 1) {
            mAdPlayBtn.setVisibility(View.GONE);
            return;
        }
        if (adUiStrategy == 2) {
            mAdPlayBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchToPip(boolean isV2Pip) {
        mIsPip = isV2Pip;
    }

    /**
     * Ignored with no ad, an unknown click-through type, or deliver type 3 while clicks are
     * ignored. Out of fullscreen in common mode, new-style award ads use their own path.
     * Otherwise, with a valid URL and network, it reports the click, sends UI event 11, may quit
     * fullscreen, handles live follow, then lets CupidClickEvent open the target.
     */
    protected void handleClickDetails(String area, int areaNo, boolean pingback) {

        if (mCupidAd == null || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_UNKNOWN.value()) {
            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " handleClickDetails adId:",
                mCupidAd.getAdId(), ", clickArea:", area, ", appAdClickArea:", areaNo);

        if (mCupidAd.getDeliverType() == 3
                && mIgnoreClickEvent) {
            return;
        }

        //新样式激励广告，非全屏且普通模式下点击直接跳转webview
        if (isAwardNewStyleAd() && !mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            onPortraitAwardAdGuideItemClicked(area, areaNo);
            return;
        }

        // Without network, or without a URL, VIP, deeplink or cloud game target, the click is
        // dropped silently, with no report.
        if (clickUrlIsValid() && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            }
            PlayerInfo playerInfo = null;
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidAd, playerInfo, 10), mIsFullScreen);
            if (pingback) {
                CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                Map<String, Object> extraPingbackMap = new HashMap<String, Object>();
                extraPingbackMap.put("clickType", 0);
                if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
                    extraPingbackMap.putAll(mExtraView.getLocationProperties());
                    AdLogger.info(TAG, mExtraView.getLocationProperties());
                } else {
                    extraPingbackMap.putAll(mContainerWrapper.getTrackingParams());
                    AdLogger.info(TAG, mContainerWrapper.getTrackingParams());
                }
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " handleClickDetails extraPingbackMap: ", extraPingbackMap.toString());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), area, params, extraPingbackMap);
            }
            // The direct-load flag is set only for direct-download ads tapped on area 13
            // (content), not area 12 (button).
            boolean isDirecLoad = (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() &&
                    areaNo == 13);
            PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, isDirecLoad);
            if (mAdPresenter != null) {
                mAdPresenter.adUIEvent(11, cupidAdParams);
            }

            //下载类广告按需退出全屏
            quitFullScreenIfDownloadAdNeed();
            //Live 专项
            if (needRequestLiveSubscribeOrFollow() && (areaNo == 12)) {
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.handleLiveRequest(mCupidAd.getLiveFollowState());
                    return;
                }
            }

            boolean ignoreHalf = (mAdInvoker != null && mAdInvoker.getAdConfig() != null) ?
                    mAdInvoker.getAdConfig().isIgnorePortraitHalfScreenInteraction() : false;
            // Half-screen display is turned off in vertical fullscreen, in picture-in-picture, or
            // when the config says to ignore portrait half-screen interaction.
            if ((AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsFullScreen) || mIsPip || ignoreHalf) {
                cupidAdParams.mIsShowHalf = false;
            }

            boolean ifJudgeFail = CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker);

            // When onAdClicked returns false, download targets pause the ad and go to
            // prepareDownloadApk, and other targets open in half screen through UI event 7 if
            // mIsShowHalf is still set.
            if (!ifJudgeFail && cupidAdParams != null) {
                if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value() ||
                        cupidAdParams.mCupidClickThroughUrl.startsWith("iqiyi_apk")) { //走下载
                    pauseOrResume(true);
                    prepareDownloadApk(cupidAdParams.mCupidClickThroughUrl);
                    return;
                }

                if (cupidAdParams.mIsShowHalf) {
                    if (mAdPresenter != null) {
                        mAdPresenter.adUIEvent(7, cupidAdParams);
                    }
                }
            }
        }

    }

    /**
     * Sends UI event 3 when forced or when isPaused is set, otherwise 2, and shows the play icon
     * in the first case; isPaused itself is not changed here.
     */
    protected void pauseOrResume(boolean force) {
        if (mAdPresenter == null || mAdPlayBtn == null) {
            return;
        }
        mAdPresenter.adUIEvent((!force && !isPaused) ? 2 : 3, null);
        mAdPlayBtn.setBackgroundResource(force || isPaused ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
    }

    /**
     * Empty hook called after a download click has paused the ad.
     */
    public void prepareDownloadApk(String clickThroughUrl) {
    }

    @Override
    public void setVRSubject(VRSubject vRSubject) {
    }

    /**
     * Drops the custom TRR views and the coupon data, so data from the previous video is not used.
     */
    @Override
    public void onVideoChanged() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onVideoChanged");
        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }

        mCouponData = null;
    }

    /**
     * Also sends the show pingback if updateAdModel skipped it: deeplink and direct-download ads
     * additionally deliver AD_EVENT_START to Cupid, and the flag keeps this to once per ad.
     */
    @Override
    public void onActivityResume() {
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.resume();
        }
        if (!mHasSendStartTracking && mCupidAd != null) {
            int clickType = mCupidAd.getClickThroughType();
            if (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                    || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd);
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_START, params);
            }
            mIPlayerStatisticsTool.onAdShowOrClick(
                    AdPlayDataUtils.getAdShowPingbackData(mCupidAd, mAdInvoker.getPlayerInfo()), mIsFullScreen);
            mHasSendStartTracking = true;
        }
    }

    /**
     * Updates the play icon for the paused activity and pauses the shake guide so its sensor stops
     * in the background.
     */
    @Override
    public void onActivityPause() {
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }
    }

    /**
     * Forwarded only while the download button is the one in use.
     */
    @Override
    public void onDownloadButtonClicked() {
        if (mShowDownloadButtonView && mRollDownloadView != null) {
            mRollDownloadView.onDownloadButtonClicked();
        }
    }

    /**
     * Reports click type 11 for skip and close, while detail clicks use 10; the current ad,
     * possibly null, and player info are passed as they are.
     */
    private void sendAdClickSkipOrClosePingback() {
        PlayerInfo info = null;
        if (mAdInvoker != null) {
            info = mAdInvoker.getPlayerInfo();
        }
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils
                    .getAdClickPingbackData(mCupidAd, info, 11), mIsFullScreen);
        }
    }

    /**
     * Fullscreen sends the landscape show statistic; half screen sends the portrait one with the
     * channel id as a string, plus album and tv ids.
     */
    protected void sendScreenChangedPingback(boolean isFullScreen) {
        if (isFullScreen) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
            return;
        }
        PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        String cid = "" + PlayerInfoUtils.getCid(playerInfo);
        mIPlayerStatisticsTool.onStatisticShowPortraitAd(cid, albumId, tvId);
    }

    /**
     * Passes download progress or status to the download view, if there is one.
     */
    void onDownloadCallback(AdAppDownloadBean bean) {
        if (mRollDownloadView != null) {
            mRollDownloadView.onDownloadCallback(bean);
        }
    }

    protected void onUserClosedPortraitAdWebview() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onUserClosedPortraitAdWebview");
    }

    /**
     * On GPad devices the screen config button becomes a 28dp square with the GPad icon.
     */
    protected void updateIconForGPad() {
        if (PlatformUtil.isGPad()) {
            if (mAdScreenConfigBtn != null) {
                mAdScreenConfigBtn.getLayoutParams().width = DensityUtil.dpToPx(mContext, 28);
                mAdScreenConfigBtn.getLayoutParams().height = DensityUtil.dpToPx(mContext, 28);
                mAdScreenConfigBtn.requestApplyInsets();
                mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_full_gpad);
            }
        }
    }

    /**
     * Icon priority: GPad first, then vertical video resources, then the default landscape icon.
     */
    private void updateChangeScreenBgImg() {
        if (mAdScreenConfigBtn != null) {
            if (PlatformUtil.isGPad()) {
                mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_full_gpad);
                return;
            }
            if (isVerticalVideoResource()) {
                mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
                return;
            }
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }

    @Override
    public void memberStatusChange() {
    }

    /**
     * Sets the back button, play icon and button visibility from the deliver type, config, live
     * state and UI strategy. Strategy 1 hides most controls, 2 also hides details and the click
     * layer, 3 hides back and screen buttons and applies mute, and any other value shows back and
     * screen buttons unless live or fullscreen. It finishes with the volume button and split/flip
     * adjustments.
     */
    protected void showAdUi() {
        CupidPlayData cupidPlayData = mAdPresenter.getCupidPlayData();
        boolean isLiveProgram = cupidPlayData != null && (mAdPresenter.getCupidPlayData().getLiveType() == 1);
        BaseState currentState = mAdInvoker.getCurrentState();
        int adUiStrategy = mAdInvoker.getAdUIStrategy();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " show ad UI, current state = ", currentState, ", adUiStrategy: ", adUiStrategy);

        checkBackBehavior();

        mAdPlayBtn.setBackgroundResource(currentState.isOnPaused() ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        int type = mDeliverType;
        boolean prodContract = type == 3
                || type == 7
                || type == 4;
        QYPlayerADConfig v2ADConfig = mAdInvoker.getAdConfig();

        boolean playBtnVisible = prodContract || (v2ADConfig == null || v2ADConfig.isShowPause());
        if (isVerticalTrueViewAd()) {
            playBtnVisible = false;
        }

        // Page mode 1 in the config hides the embedded view; so does TalriTia mode, which
        // dereferences mEmbeddedViewLayout without a null check.
        if (v2ADConfig != null && v2ADConfig.getPageMode() == 1) {
            if (mEmbeddedViewLayout != null) {
                mEmbeddedViewLayout.setVisibility(View.GONE);
            }
        }

        //老人模式下，剧集按钮屏蔽
        if (TalriTiaHelper.isTalriTia()) {
            mEmbeddedViewLayout.setVisibility(View.GONE);
        }

        mAdPlayBtn.setVisibility(playBtnVisible ? View.VISIBLE : View.GONE);

        if (adUiStrategy == 1) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
        } else if (adUiStrategy == 2) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mFilterAdView.setVisibility(View.GONE);
            // Strategy 2 also removes the touch listener from the click layer, so a hidden layer
            // cannot start a touch interaction.
            mFilterAdView.setOnTouchListener(null);
        } else if (adUiStrategy == 3) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mIsMute = isMute();
            setAdMute(mIsMute, false);
        } else {

            if (isLiveProgram) {
                mAdBackBtn.setVisibility(View.GONE);
            } else {
                mAdBackBtn.setVisibility(View.VISIBLE);
            }

            //直播或全屏时屏蔽配置按钮
            if (isLiveProgram || mIsFullScreen) {
                mAdScreenConfigBtn.setVisibility(View.GONE);
            } else {
                mAdScreenConfigBtn.setVisibility(View.VISIBLE);
            }

            mIsMute = isMute();
            setAdMute(mIsMute, false);
            adjustAdButtonVisibilityByStrategy();
        }

        // In vertical fullscreen a creative without an origin sound setting hides the volume
        // button; otherwise isEnableSound decides.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {

            if (isVerticalPlayerMode() && mIsFullScreen) {
                if (TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())) {
                    mAdVolumeBtn.setVisibility(View.GONE);
                } else {
                    mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
                }
            } else {
                mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
            }
        }

        adjustUIForSplitScreenMode();
        adjustScreenBtnInFlipMode();
    }

    /**
     * The animated action view is used only for deliver type 0 ads with a nonzero action type and
     * an action image URL.
     */
    boolean supportAnimationView() {

        return mCupidAd != null && mCupidAd.getCreativeObject() != null
                && mDeliverType == 0
                && mCupidAd.getCreativeObject().getActionType() != 0
                && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getActionImageUrl());
    }

    /**
     * Event 2 sets mute from "volume_mute" (default false) as a user action; 5 reads the new play
     * mode from "view_portrait" and passes it on; 9 clears custom views; 10 notes the closed
     * webview; 11 and 12 turn immersive on or off and lay out again; 19 shows the screen button
     * only for "1". Events 2 and 5 need a non-null bundle.
     */
    @Override
    public void postEvent(int event, int what, Bundle msgObj) {
        if (event == 2) {
            if (mAdVolumeBtn != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "postEvent:", event, "; type:", what,
                        "; isMute:", msgObj.getBoolean("volume_mute", false));
                setAdMute(msgObj.getBoolean("volume_mute", false), true);
            }
        } else if (event == 5) { //播放模式修改了
            mPlayScreenMode = msgObj.getInt("view_portrait");
            mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "postEvent changePlayerMode. playScreenMode:", mPlayScreenMode, "");

            if (mRollAdLiveMgr != null) {
                mRollAdLiveMgr.setPlayScreenMode(mPlayScreenMode);
            }
            setPlayScreenMode(mPlayScreenMode);
        } else if (event == 9) {
            if (mCustomTRRViewLayout != null && mCustomTRRViewLayout.getChildCount() > 0) {
                mCustomTRRViewLayout.removeAllViews();
            }
        } else if (event == 10) {
            onUserClosedPortraitAdWebview();
        } else if (event == 11) {
            mIsEnableImmersive = true;
            adjustImmersiveOnScreenChanged();
            adjustScreenUI();
        } else if (event == 12) {
            mIsEnableImmersive = false;
            adjustImmersiveOnScreenChanged();
            adjustScreenUI();
        } else if (event == 19) {
            if ((msgObj != null) && (mAdScreenConfigBtn != null)) {
                mAdScreenConfigBtn.setVisibility(StringUtils.isEqual("1", msgObj.getString("screen_config_btn")) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void updateAdContainerData(AdContainerData data) {

    }

    /**
     * 设置分屏显示状态
     *
     * @param isSplitScreenMode
     */
    public void setIsSplitScreenMode(boolean isSplitScreenMode) {
        // Only stores the flag; it takes effect at the next adjustUIForSplitScreenMode or
        // changeVideoSize.
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, "setIsSplitScreenMode isSplitScreenMode:", isSplitScreenMode);
        mIsSplitScreenMode = isSplitScreenMode;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onSurfaceChanged. surfaceWidth:", width, ", surfaceHeight:", height);
        // Resizes the web overlay to the new surface height and positions the top bar again;
        // addWebToContainer does nothing if the height did not change.
        addWebToContainer(mAdPresenter.getSurfaceHeight(), "surfaceChanged()");
        adjustScreenUI();
    }

    /**
     * A drag still in progress is completed into a touch interaction before hiding, and
     * mShowTouchAd is cleared so checkTouchAd can show the touch ad again. The pending click-area
     * post is dropped along with the container.
     */
    @Override
    public void hideAdViews() {
        if (mH5Container != null) {
            mH5Container.setVisibility(View.INVISIBLE);
        }
        if (mTouchAdIsDrawing && isValidTouchAd(mCupidAd)) {
            triggerTouchAdInteraction(mCupidAd);
            mTouchAdIsDrawing = false;
            mShowTouchAd = false;
        }

        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.removeCallbacks(mCommonClickArea);
            mPreAdViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdWebviewContainer(ViewGroup container) {
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        // Changes the screen config button icon, since vertical resources use a different one.
        mVideoResourceMode = videoResourceMode;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "setVideoResourceMode videoResourceMode:", videoResourceMode, "");

        updateChangeScreenBgImg();
    }

    /**
     * Rejects an ad without a creative. Otherwise it stores the new ad, sends start tracking
     * unless the presenter is preloading, completes a pending drag, and resets per-ad timers, H5
     * state and the fold. It then rebuilds the UI in dependency order: download choice, controls,
     * DSP name, padding, detail button, live, image, guide, sizes, split screen.
     */
    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAD, boolean fromAdCallbackNext) {
        if (cupidAD == null || cupidAD.getCreativeObject() == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " fromAdCallbackNext ? ", fromAdCallbackNext, ", adId:", cupidAD.getAdId());
        CupidAD<PreAD> previousAd = mCupidAd;
        mCupidAd = cupidAD;
        mHasSendStartTracking = false;
        if (fromAdCallbackNext) {
            if (mAdPresenter == null || !mAdPresenter.isPreload()) { //预加载时不在这里发送打点
                int clickThroughType = cupidAD.getClickThroughType();
                if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                        || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.getAppContext(), cupidAD);
                    CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_START, params);
                }
                mIPlayerStatisticsTool.onAdShowOrClick(
                        AdPlayDataUtils.getAdShowPingbackData(cupidAD, mAdInvoker.getPlayerInfo()), mIsFullScreen);
                mHasSendStartTracking = true;
            }
        } else {
            // For other updates, coupon data is fetched here only when isCodeProcessedInSubThread
            // returns false.
            if (!isCodeProcessedInSubThread()) {
                mCouponData = mCouponAnimatorHelper.fetchCouponDataFromCache(mAdInvoker, mAdPresenter, isSportVideo());
            }
        }
        if (fromAdCallbackNext && mTouchAdIsDrawing && isValidTouchAd(cupidAD)) {
            triggerTouchAdInteraction(cupidAD);
            mTouchAdIsDrawing = false;
        }
        // A previous template 39 image ad replaced by a different ad gets its COMPLETE event here.
        if (fromAdCallbackNext && previousAd != null
                && previousAd.getTemplateType() == 39
                && cupidAD.getAdId() != previousAd.getAdId()) {
            CupidDeliver.deliverAd(previousAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
        //是否开启元件半屏 isOpenHalfScreenScale_preAd
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateAdModel isOpenHalfScreenScale_preAd: ", isElementAutoMode, " elementScale: ", elementScale);
        // Resets the per-ad timers so the next countdown tick captures a new start time and H5
        // preload can run again for this ad.
        mCurrentAdStartTime = 0;
        mIsHtmlInited = false;
        if (mH5Container != null) {
            mH5Container.removeAllViews();
        }
        mDeliverType = cupidAD.getDeliverType();
        if (fromAdCallbackNext) {
            ViewUtils.visibleView(mRollRootView);
            ViewUtils.visibleView(mPreAdViewContainer);
            ViewUtils.visibleView(mAdDetails);
        }

        if (mIsFold) {
            //将"详情"区域恢复到初始状态
            mAdDetails.clearAnimation();
            mIsFold = false;
        }

        // Computed before showAdUi and setAdDetailsBtn because both read mShowDownloadButtonView.
        checkDownloadButtonViewShowOrNot();

        showAdUi();
        showAdDspName();

        adjustImmersiveOnScreenChanged();
        adjustScreenUI();

        setAdDetailsBtn();

        if (mRollAdLiveMgr != null && fromAdCallbackNext) {
            mRollAdLiveMgr.updateAdModel(mCupidAd);
        }

        // Only a new ad from the callback preloads the touch target video; a refresh of the same
        // ad does not.
        if (fromAdCallbackNext) {
            preloadVideoForTouchAdIfNeed(mCupidAd);
        }

        tryShowImgRollAd();

        initShakeOrTwistGuide(fromAdCallbackNext);

        adjustAdBackBtnToTalriTia();

        adjustCommonViewSize();

        adjustUIForSplitScreenMode();
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidAd);
    }

    /**
     * Only template 39 ads show the image layout. In picture-in-picture the load is reported as
     * failed; the image loads only when the layout is still GONE, so a repeated update does not
     * reload it, and a missing file leaves it hidden with nothing reported.
     */
    private void tryShowImgRollAd() {
        if (mImgAdLayout == null) {
            return;
        }
        if (mCupidAd.getTemplateType() != 39) {
            mImgAdLayout.setVisibility(View.GONE);
            return;
        }
        if(mIsPip){
            onImgAdLoadFail();
            return;
        }
        if (mImgAdLayout.getVisibility() == View.GONE) {
            int adId = mCupidAd.getAdId();
            String path = mCupidAd.getCreativeObject().getFilePath();
            if (StringUtils.isFileExists(path)) {
                mImgAdLayout.setVisibility(View.VISIBLE);
                mImgAdDraweView.setImageURI(Uri.fromFile(new File(path)), mImgAdLoadListener);
                CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_LOADING, -1, path);
            }
        }
    }

    /**
     * Does nothing without a web panel, or when its height already matches. Otherwise it empties
     * mH5Container, which must exist, and adds the panel full-width and centered at the new
     * height.
     */
    public void addWebToContainer(int newHeight, final String token) {
        if (mWebViewCorePanel != null) {
            if (mWebViewCorePanel.getLayoutParams() != null) {
                FrameLayout.LayoutParams webParams = (FrameLayout.LayoutParams) mWebViewCorePanel.getLayoutParams();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "addWebToContainer() --origin height " + (webParams.height) + " newHeight " + newHeight);
                if (webParams.height == newHeight) {
                    return;
                }
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "addWebToContainer() ++real add height " + newHeight + " tag " + token);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newHeight);
            params.gravity = Gravity.CENTER;
            mH5Container.removeAllViews();
            mH5Container.addView(mWebViewCorePanel, params);
        }
    }

    /**
     * Detaches the panel from the container before destroying it and clears the reference, so the
     * next preload or addWebToContainer cannot use a destroyed panel.
     */
    private void destroyWebViewPanel() {
        if (mWebViewCorePanel != null) {
            if (mH5Container != null) {
                mH5Container.removeView(mWebViewCorePanel);
            }
            mWebViewCorePanel.destroy();
            mWebViewCorePanel = null;
        }
    }

    /**
     * Hides the whole ad container in picture-in-picture and shows it again when leaving it.
     */
    public void setIsPip(boolean isPip) {
        mPreAdViewContainer.setVisibility(isPip ? View.GONE : View.VISIBLE);
        mIsPip = isPip;
    }

    @Override
    public void onIVGShow(boolean isShow) {
        if (mBottomArea != null) {
            mBottomArea.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onNotifyConcurrentTip(boolean isShowTip, String tvId) {
    }

    @Override
    public void onPause() {
        // Same as onActivityPause: updates the play icon and pauses the shake guide.
        updatePlayBtnStatus(false);
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.pause();
        }
    }

    /**
     * Tears down in order: lifecycle callbacks, the COMPLETE event for template 39 image ads,
     * hidden views, the destroyed web panel, an empty container, the reset total duration, and the
     * destroyed guide. The "roll_ad_finish" broadcast goes out only if a guide existed. Mute is
     * lifted unless the invoker asks to keep it, and embedded and custom views are removed.
     */
    @Override
    public void onPreAdEnd() {
        unRegisterLifeCycleMonitor();
        if (mCupidAd != null && mCupidAd.getTemplateType() == 39) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
        ViewUtils.goneView(mPreAdViewContainer);
        ViewUtils.goneView(mRollRootView);
        ViewUtils.goneView(mImgAdLayout);
        destroyWebViewPanel();
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.removeAllViews();
        }
        mAdTotalDuration = 0;
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.destroy();
            if (mAdPresenter != null && mAdPresenter.getActivity() != null) {
                mAdPresenter.getActivity().sendBroadcast(new Intent("roll_ad_finish"));
            }
        }

        if (!mAdInvoker.isNeedSustainMute()) {
            setAdMute(false, false);
        }

        if (mCustomTRRViewLayout != null) {
            mCustomTRRViewLayout.removeAllViews();
        }
        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
    }

    /**
     * Sets the detail button text, icon and background for the style, cutting long tips: an
     * 8-character tip keeps its first 6 characters in default and button styles and its first 7 in
     * fullscreen style. The button style leaves the background unclickable. isPangleAd ads get no
     * listeners here, and registerViewForInteractionIfNeed runs last to bind or hand over clicks.
     */
    void showCommonStyle(int style, String tip) {

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showCommonStyle styleType: ", style, ", buttonTitle: ", tip);
        int textLength = TextUtils.isEmpty(tip) ? 0 : tip.length();
        switch (style) {
            case STYLE_TYPE_DEFAULT:
                if (textLength > 0) {
                    mAdDetails.setText(textLength > TIP_LENGTH ? tip.subSequence(0, TIP_LENGTH) : tip);
                }
                if (!FontUtils.isSuperLarge()) {
                    mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                }
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);

                if (!isPangleAd()) {
                    mAdDetails.setOnClickListener(detailOnClickListener);
                    mFilterAdView.setOnClickListener(bgOnClickListener); //背景点击事件
                }

                break;
            case STYLE_TYPE_BUTTON:
                if (textLength > 0) {
                    mAdDetails.setText(textLength > TIP_LENGTH ? tip.subSequence(0, TIP_LENGTH) : tip);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(null);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.removeCallbacks(detailBtnAnimation);
                mAdDetailsTip.setVisibility(View.GONE);
                if (!isPangleAd()) {
                    mAdDetails.setOnClickListener(detailOnClickListener);
                }

                break;
            case STYLE_TYPE_FULLSCREEN:
                if (textLength > 0) {
                    mAdDetails.setText(textLength > TIP_CLICK_LENGTH ? tip.subSequence(0, TIP_CLICK_LENGTH) : tip);
                } else {
                    mAdDetails.setText(PlayerGlobals.appContext.getString(R.string.player_module_ad_pre_btn_ads_tip));
                }
                ViewUtils.goneView(mAdDetailsTip);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
                if (!FontUtils.isSuperLarge()) {
                    mAdDetails.setCompoundDrawablesWithIntrinsicBounds(
                            PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_detail_tip), null,
                            null, null);
                }
                mAdDetails.postDelayed(detailBtnAnimation, DISPLAY_TIME_DEFAULT);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);
                if (!isPangleAd()) {
                    mFilterAdView.setOnClickListener(bgOnClickListener);
                    mAdDetails.setOnClickListener(detailOnClickListener);
                }
                break;
            default:
                break;
        }

        registerViewForInteractionIfNeed();
    }

    /**
     * The previous guide is always destroyed first. A new one is built only for shake or twist ads
     * coming from the ad callback with a guide container and a creative. It is given the timing,
     * angle, animation and layout parameters, attached to the container, told the orientation, and
     * wired to the jump and click handlers.
     */
    private void initShakeOrTwistGuide(boolean fromAdCallbackNext) {

        if (mShakeGuideImpl != null) { //摇一摇或者扭一扭广告，销毁后重新创建。
            mShakeGuideImpl.destroy();
            mShakeGuideImpl = null;
        }

        if (!fromAdCallbackNext || mCupidAd == null || mGuideContainer == null || !(isShake() || isTwist())) {
            return;
        }

        if (mCupidAd.getCreativeObject() == null) return;

        mShakeGuideImpl = new ShakeGuideImpl();
        final Map<String, Object> params = new HashMap<>();
        params.put("adType", 4);
        params.put("guideType", mCupidAd.getCreativeObject().getWrigglePost());
        params.put("titleStartTime", mCupidAd.getCreativeObject().getInterTouchTime());
        // End times are passed one higher than the creative's value, so an end of 5 becomes 6.
        params.put("titleEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
        params.put("interTouchTime", mCupidAd.getCreativeObject().getInterTouchTime());
        params.put("interTouchEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
        int rotatedAngle = mCupidAd.getCreativeObject().getActAngle();
        // A zero act angle falls back to 30 degrees of rotation.
        params.put("rotatedAngle", rotatedAngle == 0 ? 30 : rotatedAngle);
        if (FontUtils.getFontSizeType() != FontUtils.FontSizeType.SUPERLARGE) { //超大字体下，导视中不展示文字
            params.put("creativeTitle", mCupidAd.getCreativeObject().getCreativeTitle());
        }
        params.put("actPointsPortrait", mCupidAd.getCreativeObject().getActPointsPortrait());
        params.put("actPointsLandScape", mCupidAd.getCreativeObject().getActPointsLandScape());
        params.put("tipLottieId", mCupidAd.getCreativeObject().getTipLottieId());
        params.put("btnLottieId", mCupidAd.getCreativeObject().getBtnLottieId());
        params.put("btnAtY", mCupidAd.getCreativeObject().getBottomOffset());
        params.put("clickThroughType", mCupidAd.getClickThroughType());
        if (isShake()) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG,
                    "initShakeOrTwistGuide isShake=true params: ", params);
            // Shake guides replace the title times with the creative's own title window and add
            // the shake sensitivity and count parameters.
            params.put("titleStartTime", mCupidAd.getCreativeObject().getTitleStartTime());
            params.put("titleEndTime", mCupidAd.getCreativeObject().getTitleEndTime() + 1);
            params.put("minA", mCupidAd.getCreativeObject().getMinA());
            params.put("lteMs", mCupidAd.getCreativeObject().getLteMs());
            params.put("gteTimes", mCupidAd.getCreativeObject().getGteTimes());
            params.put("attenuatorZ", mCupidAd.getCreativeObject().getAttenuatorZ());

            // The final guide type for shake is 100; the value 2 set here appears only in the log
            // line that follows.
            params.put("guideType", 2);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG,
                    "initShakeOrTwistGuide GUIDE_TYPE_SHAKE：", 2, "params:", params);
            //多指摇一摇
            params.put("guideType", 100);
            params.put("shakeMaxCount", mCupidAd.getCreativeObject().getShakeMaxCount());
            params.put("adId", mCupidAd.getAdId());
            params.put("adZoneId", mCupidAd.getAdZoneId());
        }
        params.put("shouldPlayAnimation", !CupidAdUtils.shouldPreventAnimationFromPlaying(4));

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG,
                "initShakeOrTwistGuide params: ", params);

        mShakeGuideImpl.setParameters2(params);
        mShakeGuideImpl.setAdContainer(mGuideContainer);
        // Landscape layout only in fullscreen outside split screen; mAdPresenter must be non-null
        // here.
        mShakeGuideImpl.onOrientationChanged(mIsFullScreen && !mIsSplitScreenMode, mAdPresenter.getActivity());

        // Shake and twist do nothing in picture-in-picture. Otherwise they open the target and
        // report a clickType 1 click with sldt "2" and the container's tracking data minus
        // "dupos"; only shake sets isShakeJumped so the lifecycle callbacks resume the guide
        // later. A tap on the guide opens the ad as area 13.
        mShakeGuideImpl.setCallback(new ShakeGestureListener() {
            @Override
            public void onShake() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, "ShakeOrTwisGuide onShake mIsPip = ", mIsPip);
                if (!mIsPip) {
                    isShakeJumped = true;
                    handleShakeOrTwistJump();
                    if (mCupidAd != null) {
                        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> extraPingbackMap = new HashMap<String, Object>();
                        extraPingbackMap.put("clickType", 1);
                        String pingbackString = "2";
                        extraPingbackMap.put("sldt", pingbackString);
                        extraPingbackMap.putAll(mContainerWrapper.getTrackingParams());
                        extraPingbackMap.remove("dupos");
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, pingbackParams, extraPingbackMap);
                    }
                }
            }

            @Override
            public void onClick() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "ShakeOrTwisGuide onClick");
                handleClickDetails("play_graphic", 13);
            }

            @Override
            public void onTwist() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", TAG, "ShakeOrTwisGuide onClick mIsPip =", mIsPip);
                if (!mIsPip) {
                    handleShakeOrTwistJump();
                    if (mCupidAd != null) {
                        CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> extraPingbackMap = new HashMap<String, Object>();
                        extraPingbackMap.put("clickType", 1);
                        String pingbackString = "2";
                        extraPingbackMap.put("sldt", pingbackString);
                        extraPingbackMap.putAll(mContainerWrapper.getTrackingParams());
                        extraPingbackMap.remove("dupos");
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, pingbackParams, extraPingbackMap);
                    }
                }
            }
        });
    }

    /**
     * For deliver types 0, 2, 6 and non-isPangleAd 7, the text comes from the click-through type,
     * or the button is hidden when there is no valid target. The second block then chooses between
     * detail and download button from mShowDownloadButtonView, replacing the first block's
     * visibility, and vertical TrueView ads hide both.
     */
    private void setAdDetailsBtn() {
        if (mCupidAd != null && (mCupidAd.getDeliverType() == 0
                || mCupidAd.getDeliverType() == 2
                || mCupidAd.getDeliverType() == 6
                || (mCupidAd.getDeliverType() == 7 && !isPangleAd())
        )) {
            if (clickUrlIsValid()) { // 根据clickThroughType 显示
                mAdDetails.setText(getDetailButtonText());
                mAdDetails.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.goneView(mAdDetails);
            }
        }
        if (mCupidAd != null) {
            if (mAdDetails != null) {
                mAdDetails.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
            }
            if (mDownloadButtonView != null) {
                mDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);
                if (mShowDownloadButtonView) {
                    mDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
                }
            }

            if (mRollDownloadView != null) {
                mRollDownloadView.updateAdModel(mCupidAd);
            }
            if (isVerticalTrueViewAd()) { //竖版视频中展示TrueView 时 button不显示
                ViewUtils.goneView(mAdDetails);
                ViewUtils.goneView(mDownloadButtonView);
            }
        }
    }

    /**
     * Deeplink ads use the app-aware text; an empty title falls back to the download string for
     * direct-download ads and to the details string otherwise. No ad or creative gives null.
     */
    public String getDetailButtonText() {

        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }

        int clickThroughType = mCupidAd.getClickThroughType();
        String detailButtonTitle = clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() ?
                getDeeplinkButtonText(mCupidAd.getCreativeObject().getAppName(), mCupidAd.getCreativeObject().getPackageName(),
                        mCupidAd.getCreativeObject().getButtonTitle()) : mCupidAd.getCreativeObject().getButtonTitle();
        if (StringUtils.isEmpty(detailButtonTitle)) {
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                detailButtonTitle = mContext.getString(R.string.player_module_ad_pre_btn_adsdownload);
            } else {
                detailButtonTitle = mContext.getString(R.string.player_module_ad_pre_btn_adsDetails);
            }
        }
        return detailButtonTitle;
    }

    /**
     * Returns null when the app name or package is empty, so the caller uses its default string;
     * an installed app gets the go-to-app text with the app name, and otherwise the given default
     * title is returned.
     */
    public String getDeeplinkButtonText(String title, String packageName, String defaultTitle) {
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(packageName)) {
            return null;
        }
        if (PackageUtil.isInstalled(mContext, packageName)) {
            //如果已安装，显示点击跳转的文案
            defaultTitle = mContext.getResources().getString(R.string.go_to_app, title);
        }
        return defaultTitle;
    }

    @Override
    public void release() {
        // Removes the lifecycle callbacks and then runs the full onPreAdEnd teardown.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " release");
        unRegisterLifeCycleMonitor();
        onPreAdEnd();
    }

    /**
     * The volume icon changes only when the invoker reports the change succeeded. User changes
     * also update mIsMute and the volume statistic, and any unmute marks the mute button as
     * clicked on the invoker.
     */
    @Override
    public void setAdMute(boolean isAdMute, final boolean fromUser) {
        boolean result = false;
        if (mAdInvoker != null) {
            result = mAdInvoker.setAdMute(isAdMute, fromUser);
            if (fromUser) { //用于打点声音的当前设置项
                mIsMute = isAdMute;
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsFullScreen, isAdMute, 0);
            }

            if (!isAdMute) {
                mAdInvoker.setMuteBtnclicked(true);
            }
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setAdMute isMute:", isAdMute, ", isFromUser:", fromUser);
        if (mAdVolumeBtn != null && result) {
            mAdVolumeBtn.setBackgroundResource(isAdMute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    /**
     * The saved silence setting counts only when the config does not turn off reading it; the
     * invoker can still require mute on its own.
     */
    boolean isMute() { //需要考虑用户的默认操作，以及ui配置中指定的默认操作习惯。
        boolean isDefaultMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        QYPlayerADConfig config = mAdInvoker.getAdConfig();
        if (config != null && !config.readAdMuteOperation()) {
            isDefaultMute = false;
        }

        return isDefaultMute || mAdInvoker.isNeedMute();
    }

    /**
     * Viewport "3" or "4" in the page info sets play mode 2, any other value sets 1, and the
     * vertical fullscreen flag is recomputed; without page info the mode stays as it was.
     */
    public void updatePlayScreenMode() {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> map = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            if (map == null)
                return;
            String viewPortrait = map.get("key_viewport");
            if (TextUtils.equals(viewPortrait, "3")
                    || TextUtils.equals(viewPortrait, "4")) {
                mPlayScreenMode = 2;
                mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(2, mIsFullScreen);
            } else {
                mPlayScreenMode = 1;
                mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(1, mIsFullScreen);
            }
        }


    }

    public void setPlayScreenMode(int playScreenMode) {
        mPlayScreenMode = playScreenMode;
    }

    /**
     * Slot types 2, 4, 5 and 9, and TalriTia mode, hide the embedded layout instead. A view
     * already inside it is left alone, and one attached elsewhere is detached first, since a view
     * can have only one parent. After adding, size, margin and split-screen visibility are
     * applied.
     */
    @Override
    public void addEmbeddedView(View resultView, RelativeLayout.LayoutParams params) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " addEmbeddedView:", resultView);
        if (mEmbeddedViewLayout != null) {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                int slotType = mCupidAd.getCreativeObject().getSlotType();
                AdLogger.debug(TAG, "addEmbeddedView(): slotType: ", slotType);
                if (slotType == 2 ||slotType == 4||slotType == 5||slotType == 9||TalriTiaHelper.isTalriTia()) {
                    AdLogger.warn(TAG, "do not show embeddedView");
                    ViewUtils.goneView(mEmbeddedViewLayout);
                    return;
                }
            }

            if (resultView.getParent() != null) {
                if (resultView.getParent() == mEmbeddedViewLayout) {
                    return;
                }
                ((ViewGroup) resultView.getParent()).removeView(resultView);
            }

            if (params != null) {
                mEmbeddedViewLayout.addView(resultView, params);
            } else {
                mEmbeddedViewLayout.addView(resultView);
            }
            mEmbeddedView = resultView;
            ViewUtils.visibleView(mEmbeddedViewLayout);
            adjustEmbeddedViewSize();
            adjustEmbeddedViewMargin();
            adjustUIForSplitScreenMode();
        }
    }

    /**
     * 判断能否显示云游戏按钮
     */
    boolean isCloudGameButton() {
        // Needs cloud gaming on, a registration string and the click-area cloud game flag. With
        // player-back 1 the download status decides: with no manager it stays -2 and the button
        // shows, while status 2 or 6 hides it.
        if (mCupidAd != null && mCupidAd.getCloudGaming() == 1 && !StringUtils.isEmpty(mCupidAd.getCloudGameRegis())) {
            if (mCupidAd.getClickAreaEvent() != null && mCupidAd.getClickAreaEvent().buttonCloudGame) {
                if (mCupidAd.getCloudGamePlayerBack() == 1) {
                    int status = -2;
                    if (mRollDownloadMgr != null) {
                        status = mRollDownloadMgr.getInitDownloadStatus();
                    }
                    return status != 2 && status != 6;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only view models at position 4 are used. The same view is not added twice, a view with
     * another parent is detached first, and the layout stays hidden in TalriTia mode.
     */
    @Override
    public void addCustomView(CupidViewModel cupidViewModel) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " addCustomView:", cupidViewModel);
        if (mCustomTRRViewLayout == null) {
            return;
        }
        if (cupidViewModel != null && cupidViewModel.getPosition() == 4) {
            mCupidViewModel = cupidViewModel;
            View customTRRView = cupidViewModel.getView();
            if (customTRRView.getParent() != null) {
                if (customTRRView.getParent() == mCustomTRRViewLayout) {
                    return;
                }
                ((ViewGroup) customTRRView.getParent()).removeView(customTRRView);
            }
            if (cupidViewModel.getParams() != null) {
                mCustomTRRViewLayout.addView(customTRRView, cupidViewModel.getParams());
            } else {
                mCustomTRRViewLayout.addView(customTRRView);
            }

            mCustomTRRView = customTRRView;
            mCustomTRRViewLayout.setVisibility(TalriTiaHelper.isTalriTia() ? View.GONE : View.VISIBLE);
            adjustCustomViewSize();
        }
    }

    @Override
    public CupidAD<PreAD> getCupidAd() {
        return mCupidAd;
    }

    CupidViewModel getCupidViewModel() {
        return mCupidViewModel;
    }

    @Override
    public String getCurrentAdTvId() {
        return null;
    }

    View getEmbeddedView() {
        return mEmbeddedView;
    }

    /**
     * Location data for click reports: the extra view in vertical fullscreen, else the container
     * wrapper, else null.
     */
    Map<String, Object> getLocations() {
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen) && mExtraView != null) {
            return mExtraView.getLocationProperties();
        }
        if (mContainerWrapper != null) {
            return mContainerWrapper.getTrackingParams();
        }
        return null;
    }

    int getPlayerHeight() {
        if (mAdPresenter != null) {
            return mAdPresenter.getPlayerHeight();
        }
        return 0;
    }

    int getPlayerWidth() {
        if (mAdPresenter != null) {
            return mAdPresenter.getPlayerWidth();
        }
        return 0;
    }

    /**
     * Registered on the Application, so it sees every activity. After a shake jump it pauses or
     * resumes the guide only for activities whose class name contains PlayerActivity or
     * PushTransferActivity, and clears isShakeJumped on the first such resume.
     */
    private void initLifeCycleMonitor() {
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onActivity: Resumed ", activity);
                if (isShakeJumped) {
                    if (activity.getLocalClassName().contains("PlayerActivity")
                            || activity.getLocalClassName().contains("PushTransferActivity")) {
                        if (mShakeGuideImpl != null) {
                            mShakeGuideImpl.resume();
                        }
                        isShakeJumped = false;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onActivity: Paused ", activity);
                if (isShakeJumped) {
                    if (activity.getLocalClassName().contains("PlayerActivity")
                            || activity.getLocalClassName().contains("PushTransferActivity")) {
                        if (mShakeGuideImpl != null) {
                            mShakeGuideImpl.pause();
                        }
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
        if (getApplicationContext(mContext) instanceof Application) {
            ((Application) getApplicationContext(mContext)).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

    /**
     * Safe to call more than once; release and onPreAdEnd both call it.
     */
    private void unRegisterLifeCycleMonitor() {
        if (mLifecycleCallbacks != null && getApplicationContext(mContext) instanceof Application) {
            ((Application) getApplicationContext(mContext)).unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

    /**
     * Falls back to the given context when it has no application context; a null context gives
     * null, so no callbacks are registered.
     */
    protected Context getApplicationContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }

        return context;
    }

    @Override
    public void updateVr(int vr) {

    }

    /**
     * Records status bar height and cutout state; this must run before the padding layouts, which
     * would otherwise use -1 for mTopImmersive.
     */
    protected void initAdView() {
        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);
        mIsCutout = NotchUtils.hasCutout(mPreAdViewContainer);
    }

}
