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
import com.velreren.baselib.utils.StringUtils;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;

import click.ClickUtils;
import app.player.util.DeviceUtils2;
import client.module.ClientModuleManager;
import app.screen.ScreenUtil;

@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private static final String TAG = "{GPhoneRollAdView}";
    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            // Enlarges the touch area of the skip layout. It does nothing useful until
            // mAdSkipLayout has been assigned.
            expandClickArea(mAdSkipLayout);
        }
    };
    private static final int DISPLAY_TIME_DEFAULT = 3000;

    /**
     * 外部控制器
     */
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    private static final int STYLE_TYPE_DEFAULT = 0;
    private static final int STYLE_TYPE_BUTTON = 1;
    private static final int STYLE_TYPE_FULLSCREEN = 2;
    private static final int TIP_LENGTH = 6;
    private static final int TIP_CLICK_LENGTH = 7;
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);
    private static final int PADDING_PORTRAIT = DeviceUtils2.dpToPx(10);

    private EventRelativeLayout mContainerWrapper;
    private RelativeLayout mContainerForNormalMode;
    private RelativeLayout mContainerForMiniMode;
    private RelativeLayout mRollRootView;
    private TextView mAdDetails;
    private TextView mAdDspName;
    private TextView mAdSkipText;
    private LinearLayout mAdSkipLayout;
    private TextView mAdSkipDivider;
    private TextView mAdCountTime;
    private TextView mAdBackBtn;
    private TextView mAdVolumeBtn;
    private TextView mAdCountTimeForMiniMode;
    private TextView mAdBackBtnForMiniMode;
    /**
     * 卡片详情广告显示tip
     */
    private TextView mAdDetailsTip;
    private RelativeLayout mTopArea;
    private RelativeLayout mBottomArea;
    private AdDraweView mImgAdDraweView;
    //图片广告view
    private RelativeLayout mImgAdLayout;
    private LinearLayout mAdTrueViewLayout;
    private TextView mAdTrueViewText;
    //可跳转广告text
    private TextView mAdTrueViewSkipAbleTime;
    //可点击广告text
    private TextView mAdTrueViewClickBtn;

    private TextView mAdScreenConfigBtn;
    private RollDownloadView mRollDownloadView;
    private RollAnimationView mRollAnimationView;
    private VRSubject mSubject;
    private String mCurrentIVGAdTvid;
    private DownloadButtonView mDownloadButtonView;
    private TextView mAdPlayBtn;
    private RelativeLayout mEmbeddedViewLayout;
    private View mEmbeddedView;
    private SubscribeView mSubscribeView;
    private LinearLayout mCustomTRRViewLayout;
    private RollVerticalBannerView mRollVerticalBannerView;
    private RollCouponHelper mCouponAnimatorHelper;
    private DrawTouchFrameLayout mFilterAdView;
    private AdDraweView mPreviouslyOverlayView;
    private RelativeLayout mPreviouslyOverlayLayout;
    private double mPreviouslyViewRatio;

    private TextView mAdAppDownloadCancealBtn;
    private TextView mAdAppDownloadOKBtn;
    private RelativeLayout mAppDownloadLayout;
    private CouponsData mCouponData;
    private CupidAD<PreAD> mCupidAd;
    private int mCurrentAdStartTime;
    private boolean mHasSendStartTracking;
    private boolean mHasSkipRoll;
    private boolean mIgnoreClickEvent;
    private boolean mIsFromAdCallbackNext;
    private boolean mIsMute;
    private boolean mIsPip;
    private boolean mIsVR;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private RollExtraView.OnClickAreaListener mOnClickAreaListener;
    private RollExtraView.OnExtraViewListener mOnExtraViewListener;
    private OriginalSeekView mOriginalSeekView;
    private View mSeekContainer;
    private boolean mShowDownloadButtonView;
    private SkipRollAdView mSkipPreAdView;
    private boolean mTouchAdIsDrawing;
    private TextView mVipAdDetails;
    private View mVipCloseExpand;
    private TextView mVipCountTime;
    private LinearLayout mVipInfoLayout;
    private TextView mVipRecomText;

    private int mDeliverType;
    private int mPlayScreenMode;
    private int mVideoResourceMode;
    private boolean mOriginalSeekSwitch = false;
    private boolean mIsFold = false;
    private Animation foldAnimation;
    private Animation expandAnimation;
    private boolean mIsVerticalFullScreen = false;
    private RelativeLayout mAnimationLayout;
    private RollAdLiveMgr mRollAdLiveMgr;
    private boolean mIsHtmlInited = false;
    private int mAdTotalDuration = 0;

    public final View.OnClickListener closeAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearListenerOfRootView();
            if (mCupidAd != null && mVipInfoLayout != null) {
                int adId = mCupidAd.getAdId();
                // The click-through URL is processed before the ad views are hidden and the skip
                // event is delivered.
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
                mVipInfoLayout.setVisibility(View.GONE);
                mVipCloseExpand.setVisibility(View.GONE);
                CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_SKIP);
                // mPreAdViewContainer and mRollRootView are dereferenced without null checks, so
                // they must be set before this listener can fire.
                mPreAdViewContainer.setVisibility(View.GONE);
                mRollRootView.setVisibility(View.GONE);
                sendAdClickSkipOrClosePingback();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " closeAdListener was called. adId:", adId, "");
                // Asks the presenter to handle UI event 2 only when the main content is not
                // already playing after the close. mAdInvoker is read without a null check here.
                if (mQYAdPresenter != null && !mAdInvoker.getCurrentState().isOnPlaying()) {
                    mQYAdPresenter.adUIEvent(2, null);
                }
            }
        }
    };
    private boolean isPaused = false;
    private boolean mShowCoupon = false;
    private boolean mIsAvatarLive = false;
    private FrameLayout mGuideContainer = null;
    private ShakeGuideImpl mShakeGuideImpl = null;
    private HorizontalBannerAdView mHorBannerView = null;
    private FrameLayout mH5Container = null;
    private QYWebviewCorePanel mWebViewCorePanel = null;
    private int mSendWebFailedTime = 0;

    // 点击跳过：先统计与投递跳过事件，再处理跳过
    View.OnClickListener skipLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores rapid repeated clicks and clicks on a view that is already GONE. This stops
            // a single skip from sending the statistics and skip events twice.
            if (!ClickUtils.shouldIgnoreClick(QyContext.getAppContext()) && view != null
                    && view.getVisibility() != View.GONE) {
                if (mIPlayerStatisticsTool != null) {
                    // While coupons are showing, both coupon skip statistics variants are sent
                    // with the coupon data instead of the plain skip statistic.
                    if (mShowCoupon) {
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShow(mCouponData,
                                ScreenUtil.isLandscape(mContext));
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShowV2(mCouponData,
                                ScreenUtil.isLandscape(mContext));
                    } else {
                        mIPlayerStatisticsTool.onStatisticsClickSkip(ScreenUtil.isLandscape(mContext));
                    }
                }
                if (mCupidAd != null) {
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK, params);
                }
                // Runs last, so the statistics and the SKIPBTN_CLICK event are recorded against
                // the ad before skip handling can change or clear mCupidAd.
                handleSkipEvent();
            }
        }
    };
    public boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    private int mTopImmersive = -1;
    private boolean mShowTouchAd = false;
    private boolean mIsMultiProportionVideo = false;

    private Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {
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
            // Folds only once, and only while the details button is visible. mIsFold guards
            // against a second animation from repeated posts.
            if (!mIsFold && mAdDetails != null && mAdDetailsTip != null
                    && mAdDetails.getVisibility() == View.VISIBLE) {
                mAdDetailsTip.setVisibility(View.GONE);
                mAdDetails.startAnimation(foldAnimation);
                mIsFold = true;
                // The tip appears after 180 ms, once the fold animation has had time to play, so
                // the tip and the details button are not both shown mid-animation.
                mAdDetails.postDelayed(detailBtnTipShow, 180L);
            }
        }
    };
    private View.OnClickListener detailTipAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reverses the fold. mAdDetailsTip and mAdDetails are dereferenced without null
            // checks.
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.startAnimation(expandAnimation);
            mIsFold = false;
        }
    };
    /**
     * The clicked view's tag is passed as a string, so a null tag becomes the text "null".
     */
    private View.OnClickListener mDownloadOkClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPreLoadGuide(String.valueOf(view.getTag()), 0);
        }
    };
    public final View.OnClickListener detailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pangle ads skip all detail handling here, including statistics.
            if (isPangleAd()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "detailOnClickListener     is pangle ad   return");
                return;
            }
            // Interactive style 2 only folds the details button into its tip; it sends no
            // statistics and opens no details.
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                    && ((PreAD) mCupidAd.getCreativeObject()).getInteractiveStyle() == 2) {
                mAdDetails.post(detailBtnAnimation);
                return;
            }
            if (mIPlayerStatisticsTool != null) {
                mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsFullScreen);
            }
            // Detail clicks are reported with source "play_button" and code 12.
            handleClickDetails("play_button", 12);
        }
    };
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
            // Width over height of the loaded image; the double multiply keeps the fraction, since
            // plain int division would drop it. A zero height gives Infinity or NaN rather than an
            // exception.
            mPreviouslyViewRatio = info.getWidth() * 1.0 / info.getHeight();
            if (mQYAdPresenter != null && mPreviouslyOverlayView != null) {
                int surfaceWidth = mQYAdPresenter.getSurfaceWidth();
                int surfaceHeight = mQYAdPresenter.getSurfaceHeight();
                ViewGroup.LayoutParams layoutParams = mPreviouslyOverlayView.getLayoutParams();
                layoutParams.width = surfaceWidth;
                // Scales the height to the surface width and keeps the image's aspect ratio.
                // Multiplying before dividing keeps integer precision: a 1200x600 image on a 1080
                // surface gives 600*1080/1200 = 540. The product can overflow int only for very
                // large sizes, and a zero image width throws ArithmeticException.
                layoutParams.height = info.getHeight() * surfaceWidth / info.getWidth();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " previousAdBgListener load succeed. surfaceWidth:", surfaceWidth,
                        ", surfaceHeight:", surfaceHeight, ", show Width: ", layoutParams.width,
                        ", show Height:", layoutParams.height);
                mPreviouslyOverlayView.setLayoutParams(layoutParams);
                // Runs after the new height is set, so the parent overlay layout is positioned
                // using the size this view now has.
                adJustPreviouslyViewLocation();
            }
        }
    };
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
    private boolean isShakeJumped = false;
    // 彩蛋动图结束或跳转的广播
    private BroadcastReceiver easterGifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "easterGifReceiver receive action:", action);
                // Only the finish and jump actions are handled. Any other action leaves the
                // receiver registered.
                if (StringUtils.equals(action, "action_finish") || StringUtils.equals(action, "action_jump")) {
                    if (StringUtils.equals(action, "action_jump") && mCupidAd != null) {
                        String showType;
                        // The update event records whether the jump was automatic ("slideVideo")
                        // or made by the user ("slideManual").
                        if (intent.getBooleanExtra("isAutoJump", false)) {
                            showType = "slideVideo";
                        } else {
                            showType = "slideManual";
                        }
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isAuto jump " + showType);
                        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO, "showtype", showType);
                        handleJumpH5();
                    }
                    if (StringUtils.equals(action, "action_finish") && mShakeGuideImpl != null) {
                        mShakeGuideImpl.onGuideFinish();
                    }
                    // The receiver is cleared after either handled action, so each registration
                    // handles at most one finish or jump.
                    clearEasterGifReceiver();
                }
            }
        }
    };

    private RelativeLayout mAdDetailsLayout;
    private RollExtraView mExtraView;
    private AdContainerData mAdContainerData;
    private View mAllAdContainer;
    private final Context mContext;
    private final View mPreAdViewContainer;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    //任务调度
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IAdInvoker mAdInvoker;
    private boolean mIsFullScreen;
    private CupidViewModel mCupidViewModel;
    private RollAdDownloadManager mRollDownloadMgr;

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
        // Computed once from the constructor arguments. It is not updated here if the screen mode
        // changes later.
        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
        // Requires a non-null invoker; a null one throws here.
        this.mScheduledAsyncTask = invoker.getScheduledAsyncTask();
        // The lifecycle monitor, the full and mini-mode views, and then the container visibility
        // are set up in that order. The visibility step relies on the views already having been
        // created.
        initLifeCycleMonitor();
        initAdView();
        initAdViewForMiniMode();
        setContainerVisible();
    }

    /**
     * 按播放模式和视频方向调整前贴覆盖层的位置
     */
    private void adJustPreviouslyViewLocation() {
        if (mPreviouslyOverlayLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams previouslyLayoutParam = (RelativeLayout.LayoutParams) mPreviouslyOverlayLayout.getLayoutParams();
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation commonMode");
            // In common mode the overlay fills its parent and sticks to the bottom edge. Here
            // mQYAdPresenter is not read, so it may be null in this branch only.
            previouslyLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            previouslyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // In non-common modes the overlay is exactly as tall as the surface, so it lines up
            // with the video picture rather than the whole parent.
            int surfaceHeight = mQYAdPresenter.getSurfaceHeight();
            previouslyLayoutParam.height = surfaceHeight;
            if (isVerticalVideoResource()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "adJustPreviouslyViewLocation verticalResource. surfaceHeight:", surfaceHeight, "");
                previouslyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                previouslyLayoutParam.topMargin = 0;
            } else {
                // Passing 0 as the anchor removes any CENTER_VERTICAL rule left over from an
                // earlier vertical-resource layout. Without it, the topMargin set below would be
                // overridden by centering when the same params are reused.
                previouslyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                int topOffset = 0;
                // The container's Y base point is used only when the container data gives a custom
                // size; otherwise the overlay starts at the top with no offset. The float
                // coordinate is truncated to whole pixels.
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
        // The seek container is inflated and attached once; later calls only show it and hide the
        // other ad views. It is inflated with a null parent, so the layout-params of its root are
        // not applied until addView.
        if (mSeekContainer == null) {
            if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                mSeekContainer = ClientModuleManager.getInstance().getInflater().inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
                RelativeLayout rootWrapper = (RelativeLayout) mQYAdPresenter.getAdParentView();
                rootWrapper.addView(mSeekContainer);
            } else {
                // Outside common mode the seek view goes inside the simulated pre-ad view. If that
                // view is missing, the container is still created and made visible but is never
                // attached.
                RelativeLayout preView = (RelativeLayout) findViewById(R.id.btn_ads_simulate_pre_ad);
                mSeekContainer = ClientModuleManager.getInstance().getInflater().inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
                LinearLayout.LayoutParams seekparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (preView != null) {
                    preView.addView(mSeekContainer, seekparams);
                }
            }
            // OriginalSeekView reads mDeliverType and the mode fields at this moment, so it does
            // not pick up later changes to them.
            mOriginalSeekView = new OriginalSeekView(mContext, mSeekContainer, mAdInvoker, mQYAdPresenter,
                    mIPlayerStatisticsTool, mIsFullScreen, mDeliverType, mPlayScreenMode, mVideoResourceMode);
        }
        mSeekContainer.setVisibility(View.VISIBLE);
        // The view that would cover the seek UI is hidden: the whole ad container in common mode,
        // otherwise only the pre-ad view.
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            if (mAllAdContainer != null) mAllAdContainer.setVisibility(View.GONE);
        } else {
            showOrHiddenPreView(false);
        }
    }

}
