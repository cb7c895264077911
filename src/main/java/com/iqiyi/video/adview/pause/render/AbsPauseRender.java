/*
 * Drives a pause-time ad inside the player: it finds the ad views, sizes them for half-screen,
 * common full-screen or vertical full-screen play, and wires clicks, app download, negative
 * feedback, long-press, touch-draw and twist (accelerometer) interactions. updateAdModel is the
 * entry point: it stores the ad and screen mode, lays out the containers, then onPauseAdFetched
 * starts loading and, for super-show ads, loads a pre-GIF that plays before the main creative.
 * Subclasses report the main creative's load through onPauseResourceLoadResult, and the two load
 * statuses decide when the GIF animation starts. hidePauseAd undoes the shown state, sends close
 * tracking and may schedule a follow-up overlay. Most methods share mCupidPauseAd, mIsFullScreen,
 * mPlayScreenMode and the mAdCountTime countdown.
 */
package com.iqiyi.video.adview.pause.render;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.OrientationSensorListener;
import com.iqiyi.video.adview.commonverlay.ShakeArrowAnimation;
import com.iqiyi.video.adview.pause.GPhonePauseAdView;
import com.iqiyi.video.adview.pause.audio.AudioPauseAdManager;
import com.iqiyi.video.adview.pause.live.PauseLiveBannerMgr;
import com.iqiyi.video.adview.pause.overlay.GphonePauseOverlayAdManager;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.download.DetailDownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.AdFeedbackController;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.FeedbackClickCallback;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PermissionUtil;

import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.DrawTouchRelativeLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.LongPressTouchHelper;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import privacy.PrivacyApi2;

import app.utils.SharedPrefs;

/**
 * Abstract base for pause ad renderers; subclasses supply onPreGifShowFinished and the rest of
 * IPauseRender, and the class registers itself as the orientation sensor callback so
 * triggerRotation fires when a twist is detected.
 */
public abstract class AbsPauseRender implements IPauseRender, OrientationSensorListener.Callback {
    private static final String TAG = "{AbsPauseRender}";
    protected RelativeLayout mAdVideoContainer;
    /**
     * Cleared in hidePauseAd so the next ad starts as not yet shown.
     */
    protected boolean isPauseAdImageshowed = false;
    /**
     * Read by isShow, switchToPip and the overlay decision in hidePauseAd; hidePauseAd clears it
     * only after that decision.
     */
    protected boolean mIsShowPauseAd;
    /**
     * Set true when the pre-GIF's final image arrives and false on its failure; hidePauseAd
     * schedules the follow overlay only while this is true.
     */
    protected boolean isCreativeLoadedSuccess;
    protected TextView mOpenVolumeTips;
    protected boolean mVolumeTipShowed = false;
    protected ObjectAnimator mVolumeTipsAnimator;
    protected boolean mIsPip = false;
    protected RelativeLayout mLiveBannerArea;
    protected Context mContext;
    protected IPlayerStatisticsTool mIPlayerStatisticsTool;
    protected ICooperateManager mAdCooperateManager;
    protected CupidAD<CommonPauseAD> mCupidPauseAd;
    /**
     * Only cleared here, in release.
     */
    protected CupidAD<CommonPauseAD> mLastPauseCupidAd;
    protected RelativeLayout mNegtiveContainer;
    protected RelativeLayout mNegtiveListContainer;
    protected TextView mNegtiveFullScreenBg;
    protected TextView mAdVideoVolumeBtn;
    protected RelativeLayout mAdVolumeAndTipsLayout;//包含广告音量 和 video  text 提示部分的一个布局
    protected IAdInvoker mAdInvoker;
    protected PauseAdWebView mWebView;
    protected IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Combined with mPlayScreenMode by isCommonFull and isVerticalFull; changeVideoSize stores its
     * isVerticalFull argument here, updateFullScreenStatus its isFullScreen argument, and
     * onFeedbackIconClicked reloads it from the presenter.
     */
    protected boolean mIsFullScreen;
    private RelativeLayout mPauseAdLayout;
    private EventRelativeLayout mPauseContentContainer;
    private RelativeLayout mPauseAdLayoutBg;
    private AdDraweView mPreGifView;
    private RelativeLayout mPreGifLayout;
    private RelativeLayout mPreGifSubLayout;
    private RelativeLayout mPreGifRightBottomLayout;
    private TextView mPreGifAdBadgeView;
    private RelativeLayout mPreGifCloseLayout;
    protected RelativeLayout mAdContainer;
    private View mPortraitImmersivePaddingView;
    protected ViewGroup mAllAdContainer;
    protected AdDraweView mPauseAdImage;
    protected ImageView mAdCloseBtn;
    /**
     * Last status reported by the download module; hidePauseAd resets it to -2, and
     * handleClickDetails reroutes direct-download clicks to the download button logic when it is 2
     * or 6.
     */
    protected int mCurrentFwStatus;
    protected ImageView mFeedbackIcon;
    protected PauseLiveBannerMgr mLiveBannerMgr;
    protected TextView mBottomBannerDetailBtn;
    protected DetailDownloadButtonView mBottomBannerDownloadBtn;
    protected TextView mBottomBannerTitle;
    protected RelativeLayout mBottomBannerLayout;
    /**
     * Set by showBottomAreaIfNeed; picks which bottom button registerViewForInteractionIfNeed
     * hands over as the creative view.
     */
    private boolean mShowDownloadButtonView;
    /**
     * Set true by triggerRotation and back to false when the sensor listener is registered again;
     * needInterceptGravity returns it unchanged.
     */
    private boolean mInterceptGravity;
    protected RelativeLayout mWebViewContainer;
    protected ProgressBar mWebProgressBar;
    protected AdItem mAdItem;
    /**
     * True when updateAdModel stopped early because config hides the half-screen pause ad; reset
     * on every updateAdModel and in hidePauseAd.
     */
    protected boolean mNeedDelayInitToLand;
    protected boolean isAdNatureComplete;
    /**
     * Set by closeAd just before hidePauseAd so a user close does not schedule the follow overlay;
     * cleared at the end of hidePauseAd.
     */
    private boolean isClosedByUser;
    protected String mPackageName;
    /**
     * Set when a full-screen long press asks the presenter to change screen first; the next
     * changeVideoSize shows the interaction and clears it.
     */
    private boolean needShowLongTouchDialog;
    protected DrawTouchFrameLayout mDrawTouchFrameLayout;
    protected DrawTouchRelativeLayout mDrawTouchRelativeLayout;
    protected GPhonePauseAdView mParentView;
    protected boolean mActivityPaused;
    private View mPauseCloseView;
    private RelativeLayout mAwardAdTitleLayout;
    private AdDraweView mAwardAdGifIcon;
    private TextView mAwardTitle;
    private TextView mAdDspName;
    private ImageView mBadgeIv;
    private ImageView mDividingLine;
    protected IAdAppDownload mAdAppDownload;
    protected AdAppDownloadExBean mExBean;
    protected Callback<AdAppDownloadBean> mFwCallback;
    protected AudioPauseAdManager mAudioPauseAdManager;
    private GphonePauseOverlayAdManager mGphonePauseOverlayAdManager;
    protected AdFeedbackController mAdFeedbackController;
    protected IQYAdContract.IQYAdPresenter mAdPresenter;
    private SensorManager mSensorManager;
    private Vibrator mVibrator; //震动
    private OrientationSensorListener mOrientationSensorListener;
    private ShakeArrowAnimation mShakeArrowAnimation;
    private RelativeLayout mTwistRootLayout;
    private TextView mTwistTips;
    private LottieAnimationView mUpLottieView;
    private LottieAnimationView mDownLottieView;
    /**
     * Guards showTwistGuide so a second call does not re-show the guide or re-register the sensor.
     */
    private boolean isTwistGuideShowing;
    /**
     * Screen mode code tested by AdPlayDataUtils; 1 is only the default until updateAdModel,
     * postEvent, changeVideoSize or updatePlayScreenMode sets it.
     */
    private int mPlayScreenMode = 1;

    /**
     * Width and height of the pre-GIF as laid out by setPreGifViewSize, used as the target box
     * when asking the cooperate manager for space.
     */
    private int mPreGifShowWidth;
    private int mPreGifShowHeight;
    private boolean mPreGifIsShowing;//gif动图是否正在展示
    /**
     * The main creative's load status and the pre-GIF's are kept separately so whichever finishes
     * last can start the GIF animation; both return to DEFAULT in hidePauseAd.
     */
    protected ResourceLoadStatus mPauseResourceLoadStatus = ResourceLoadStatus.DEFAULT;
    protected ResourceLoadStatus mPreGifResourceLoadStatus = ResourceLoadStatus.DEFAULT;
    /**
     * Kept so hidePauseAd can cancel a pending timeout check.
     */
    private Runnable mPreGifShowTimeOutCheckTask;//gif动图展示超时检查 任务
    /**
     * Holds the GIF animation when the GIF loads before the main creative has reported;
     * onPauseResourceLoadResult starts it once both succeed.
     */
    private Animatable mPreGifAnimatable;
    /**
     * 广告展示计时器
     */
    protected int mAdCountTime;

    /**
     * Fields are assigned before initAdView because it reads mAdContainer, mAllAdContainer and
     * mIsFullScreen, and setCloseAreaSize inside it sizes for the default screen mode.
     */
    public AbsPauseRender(Context context, ViewGroup adAndODParentContainer, RelativeLayout pauseAdParentContainer,
                          IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask,
                          boolean isFullScreen, GPhonePauseAdView adView) {
        mContext = context;
        mAllAdContainer = adAndODParentContainer;
        mAdContainer = pauseAdParentContainer;
        mAdInvoker = adInvoker;
        mIsFullScreen = isFullScreen;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        mScheduledAsyncTask = scheduledAsyncTask;
        this.mParentView = adView;

        // The audio manager reports video playback through audioAdStatusListener, which fades the
        // ad container out.
        mAudioPauseAdManager = new AudioPauseAdManager(context, adInvoker, mAdPresenter, scheduledAsyncTask);
        mAudioPauseAdManager.setAudioAdStatusListener(audioAdStatusListener);
        mAdFeedbackController = new AdFeedbackController(context);
        initAdView();
    }

    /**
     * countrunnable
     */
    protected final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            mAdCountTime--;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "adCountRunnable mAdCountTime :", mAdCountTime);
            if (mAdCountTime > 0) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000L);
            } else {
                deliverAdCompletePingBack();
            }
        }
    };
    /**
     * When the audio manager reports the video is playing, the container fades from full to half
     * opacity over 2.3 s and is set GONE when the fade ends.
     */
    private AudioPauseAdManager.AudioAdStatusListener audioAdStatusListener = new AudioPauseAdManager.AudioAdStatusListener() {
        @Override
        public void onVideoPlaying() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", onVideoPlaying");
            Animation alphaAnimation = new AlphaAnimation(1, 0.5f);
            alphaAnimation.setDuration(2300);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAdContainer != null) {
                        mAdContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAdContainer.startAnimation(alphaAnimation);
        }
    };

    /**
     * Attached to the AdItem built in caculateCoordinate; show always agrees and hide only logs,
     * so the cooperate manager cannot take the pause ad down through it.
     */
    private CooperateListener cooperateListener = new CooperateListener() {
        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", cooperateListener. show() was called");
            return true;
        }

        @Override
        public void hide() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", cooperateListener. hide() was called");

        }

        @Override
        public void showOrHideWholeCorner(boolean showWholeCorner, boolean isVerticalFullMode) {

        }
    };


    /**
     * Dispatches by view id; the download path passes true so handleClickDownloadBtn sends its own
     * click pingbacks.
     */
    protected View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.bottom_banner_detail_btn) {//详情按钮
                handleClickDetails("button", true);
            } else if (view.getId() == R.id.bottom_banner_download_btn) {//下载按钮
                handleClickDownloadBtn(true);
            }
        }
    };

    /**
     * With accessibility enabled, a click on a view without accessibility focus closes the ad
     * instead of opening the detail page; otherwise every click opens details with position
     * "graphic".
     */
    protected View.OnClickListener graphicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QyContext.getInstance();
            if (QyContext.isAccessibilityEnabled(mContext)) {
                if ((v.isAccessibilityFocused())) {
                    handleClickDetails("graphic", true);
                } else {
                    closeAd();
                }
            } else {
                handleClickDetails("graphic", true);
            }
        }
    };

    /**
     * 查询资源并初始化View
     */
    private void initAdView() {
        // Without a pause container every view field stays null.
        if (mAdContainer == null)
            return;
        mPauseAdLayout =
                (RelativeLayout) mAdContainer.findViewById(R.id.pause_layout);
        mPauseContentContainer = (EventRelativeLayout) mAdContainer.findViewById(
                R.id.image_h5_video_layout);
        mPauseAdLayoutBg =
                (RelativeLayout) mAdContainer.findViewById(R.id.pause_layout_bg);
        mPreGifLayout =
                (RelativeLayout) mAdContainer.findViewById(R.id.super_show_pre_gif_layout);
        mPreGifSubLayout = (RelativeLayout) mAdContainer.findViewById(R.id.super_show_pre_gif_sub_layout);
        mPreGifView = (AdDraweView) mAdContainer.findViewById(R.id.super_show_pre_gif);
        mPreGifRightBottomLayout = (RelativeLayout) mAdContainer.findViewById(R.id.pre_gif_right_bottom_layout);
        mPreGifAdBadgeView = (TextView) mAdContainer.findViewById(R.id.pre_gif_ad_badge_textview);
        mPreGifCloseLayout = (RelativeLayout) mAdContainer.findViewById(R.id.pre_gif_close_layout);

        mPortraitImmersivePaddingView = mAdContainer.findViewById(R.id.portrait_immersive_padding_view);
        mPauseAdImage =
                (AdDraweView) mAdContainer.findViewById(R.id.image_pause);
        mAdCloseBtn = (ImageView) mAdContainer.findViewById(
                R.id.btn_ads_img_pause_close);
        mAdDspName = mAdContainer.findViewById(R.id.dsp_name_text);
        mWebViewContainer = mAdContainer.findViewById(R.id.pause_web_view_area);
        mWebProgressBar = (ProgressBar) mAdContainer.findViewById(R.id.loading_bar_web_view);
        mPauseCloseView = mAdContainer.findViewById(R.id.pause_ad_close_click_area);
        mAdVideoContainer = (RelativeLayout) mAdContainer
                .findViewById(R.id.ad_video_container);
        mAdVolumeAndTipsLayout = (RelativeLayout) mAdContainer
                .findViewById(R.id.volume_and_tips_layout);
        mAdVideoVolumeBtn = (TextView) mAdContainer.findViewById(
                R.id.video_ad_volume);
        mOpenVolumeTips = (TextView) mAdContainer.findViewById(R.id.open_volume_tips);
        mAwardAdTitleLayout = (RelativeLayout) mAdContainer.findViewById(R.id.award_new_style_ad_title_layout);
        mAwardAdGifIcon = (AdDraweView) mAdContainer.findViewById(R.id.award_new_ad_icon_gif);
        mAwardTitle = (TextView) mAdContainer.findViewById(R.id.award_new_ad_title);

        mBottomBannerLayout = (RelativeLayout) mAdContainer.findViewById(R.id.bottom_banner_area);
        mBottomBannerTitle = (TextView) mAdContainer.findViewById(R.id.bottom_banner_title);
        mBottomBannerDetailBtn = (TextView) mAdContainer.findViewById(R.id.bottom_banner_detail_btn);
        mBottomBannerDownloadBtn = mAdContainer.findViewById(R.id.bottom_banner_download_btn);
        // The download button's look is set once here and stays for every later ad.
        mBottomBannerDownloadBtn.setBorderWidth(0);
        //特定参数用于统一产品要求
        mBottomBannerDownloadBtn.setHasFillForInit(true);
        mBottomBannerDownloadBtn.setHasFillForEnd(true);
        //对应不同状态下的文字颜色
        mBottomBannerDownloadBtn.setStartTextColor(0xFFFFFFFF);
        mBottomBannerDownloadBtn.setEndTextColor(0xFFFFFFFF);
        mBottomBannerDownloadBtn.setTextCoverColor(0xFF435570);
        //特定参数，不走播放器通用逻辑，走自己的逻辑
        mBottomBannerDownloadBtn.setHasFillForInit(true);
        mBottomBannerDownloadBtn.setInterceptBg(true);
        int[] gradient = new int[]{0xFF16E07B, 0xFF16E0BF};
        mBottomBannerDownloadBtn.setBackgroundCoverGradient(gradient, 0);


        mLiveBannerArea = (RelativeLayout) mAdContainer.findViewById(R.id.bottom_live_banner_area);
        // The live banner manager gets the full-screen flag from construction time; later changes
        // reach it through changeVideoSize and setPlayScreenMode.
        mLiveBannerMgr = new PauseLiveBannerMgr(mLiveBannerArea, mIsFullScreen, this);

        mBadgeIv = (ImageView) mAdContainer.findViewById(R.id.pause_ad_badge);
        mDividingLine = (ImageView) mAdContainer.findViewById(R.id.pause_ad_dividing_line);
        mFeedbackIcon = mAdContainer.findViewById(R.id.ad_negtive_feedback_icon);

        mTwistRootLayout = (RelativeLayout) mAdContainer.findViewById(R.id.ad_twist_layout);
        mTwistTips = (TextView) mAdContainer.findViewById(R.id.ad_shake_tips);
        mUpLottieView = (LottieAnimationView) mAdContainer.findViewById(R.id.ad_shake_arrow);
        mDownLottieView = (LottieAnimationView) mAdContainer.findViewById(R.id.ad_shake_phone);

        mFeedbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " bind feedback event");
                onFeedbackIconClicked();
            }
        });

        // First lookup of the feedback container, which may not exist until its stub is inflated.
        mNegtiveContainer = mAllAdContainer.findViewById(R.id.negtive_feedback_container);

        // On the first call the list container is still null; the stub is inflated only if it is
        // still in the hierarchy, and the container is looked up again because inflation creates
        // it.
        if (mNegtiveListContainer == null) {//如果未加载过 需要调用viewstub 来再次加载
            ViewStub viewStub = mAllAdContainer.findViewById(R.id.negtive_feedback_container_stub);
            if (viewStub != null) {
                mNegtiveListContainer = (RelativeLayout) viewStub.inflate();
            }
            mNegtiveContainer = mAllAdContainer.findViewById(R.id.negtive_feedback_container);
        }

        mNegtiveFullScreenBg = mAllAdContainer.findViewById(R.id.negtive_feedback_full_screen_bg);
        // Overwrites the value from inflation with the content layout found by id, which is what
        // the full-screen feedback list is shown in.
        mNegtiveListContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.negtive_feedback_content_layout);

        mDrawTouchFrameLayout = mAllAdContainer.findViewById(R.id.pause_touch_frame_layout);
        mDrawTouchRelativeLayout = mAllAdContainer.findViewById(R.id.pause_touch_relative_layout);
        // Runs last because it needs the close, badge, award and feedback views found above.
        setCloseAreaSize();
    }

    /**
     * 初始化扭动引导相关View
     */
    private void initTwistGuide() {
        if (mCupidPauseAd != null && isRotationAd() && !isH5Material()) {
            hideTwistGuide();
            mTwistTips.setText(mCupidPauseAd.getCreativeObject().getCreativeTitle());
            HashMap<String, Object> map = new HashMap<>();
            map.put("direction", mCupidPauseAd.getCreativeObject().getWrigglePost());
            map.put("actAngle", mCupidPauseAd.getCreativeObject().getActAngle());
            map.put("tipLottieId", mCupidPauseAd.getCreativeObject().getTipLottieId());
            map.put("btnLottieId", mCupidPauseAd.getCreativeObject().getBtnLottieId());
            mShakeArrowAnimation = new ShakeArrowAnimation(mAdContainer, map);
        }
    }

    /**
     * A render type of 4 is what this class treats as H5 material; it excludes twist, touch and
     * long-touch interactions.
     */
    private boolean isH5Material() {
        if (mCupidPauseAd != null) {
            int renderType = mCupidPauseAd.getCreativeObject().getRenderType();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " isH5Material() renderType: ", renderType);
            return renderType == 4;
        }

        return false;
    }

    /**
     * 扭动屏幕的提示文案为空时返回true
     */
    private boolean isTwistTipsValid() {
        String creativeTitle = mCupidPauseAd.getCreativeObject().getCreativeTitle();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " canShowTwistGuide() twistTips: ", creativeTitle);
        return StringUtils.isEmpty(creativeTitle);
    }

    /**
     * Acts only for direct-download click types whose ad allows downloading, and passes the
     * presenter's activity when there is one; mAdPresenter must be non-null.
     */
    private void onDirectDownloadClicked(PlayerCupidAdParams cupidAdParams) {
        Activity activity = mAdPresenter.getActivity();
        if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && mCupidPauseAd.isEnableDownloadForDownloadTypeAd()) {
            if (activity != null) {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams, activity, cupidAdParams.mCupidFromPageType);
            } else {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams);
            }
        }
    }

    /**
     * Both the GIF stop callback and the timeout task can reach this; mPreGifIsShowing makes only
     * the first call act. The subclass hook runs before the views hide, and for render type 2 the
     * hide is delayed 200 ms on the main thread when a scheduler exists.
     */
    private void onPreGifAnimationEnd() {
        if (mCupidPauseAd == null || !mPreGifIsShowing) {
            return;
        }

        mPreGifIsShowing = false;
        onPreGifShowFinished();
        mPreGifRightBottomLayout.setVisibility(View.GONE);
        if (mCupidPauseAd.getCreativeObject().getRenderType() == 2) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPreGifLayout != null) {
                            mPreGifLayout.setVisibility(View.GONE);
                        }
                        if (mPreGifView != null) {
                            mPreGifView.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                mPreGifLayout.setVisibility(View.GONE);
                mPreGifView.setVisibility(View.GONE);
            }
        } else {
            mPreGifLayout.setVisibility(View.GONE);
            mPreGifView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the pre-GIF has ended, or has failed after the main creative succeeded, so the
     * subclass can show the main creative.
     */
    protected abstract void onPreGifShowFinished();

    /**
     * If the cooperate manager refuses the GIF's space, this returns before setting
     * mPreGifIsShowing, so the later stop callback does nothing. Otherwise the show pingback goes
     * out at GIF start and the bottom-right layout fades in over one second.
     */
    private void onPreGifAnimationStart() {
        if (mCupidPauseAd == null || !canShowPreGifByCooperate()) {
            return;
        }
        sendShowTrackingAndPingback();
        mPreGifIsShowing = true;
        if (mPreGifRightBottomLayout != null) {
            mPreGifRightBottomLayout.setAlpha(0f);
            mPreGifRightBottomLayout.setVisibility(View.VISIBLE);
            mPreGifRightBottomLayout.animate().alpha(1f).setDuration(1000);
        }

        mPreGifShowTimeOutCheckTask = new Runnable() {
            @Override
            public void run() {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preGifShowTimeout. mPreGifIsShowing:", mPreGifIsShowing);
                if (mPreGifIsShowing) {
                    onPreGifAnimationEnd();
                }
            }
        };
        // A fallback end for the GIF: with an actDuration of 3000 the check runs at 3500 ms and
        // ends the GIF if it is still marked showing.
        mScheduledAsyncTask.executeInMainThread(mPreGifShowTimeOutCheckTask, mCupidPauseAd.getCreativeObject().getActDuration() + 500);
    }

    private void printFwCallbackInfo(AdAppDownloadBean result) {
        if (result != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adAppDownloadBean, status: ", result.getStatus(),
                    ", result.pkgName:", result.getPackageName(),
                    " result.getDownloadUrl:", result.getDownloadUrl());
        }
    }

    /**
     * 注册服务，并获取当前apk状态
     */
    private void registerFwCallback() {
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        mExBean = new AdAppDownloadExBean();
        mExBean.setDownloadUrl(mCupidPauseAd.getClickThroughUrl());
        mExBean.setPackageName(mCupidPauseAd.getCreativeObject().getPackageName());
        mFwCallback = new Callback<AdAppDownloadBean>() {
            @Override
            public void onSuccess(AdAppDownloadBean result) {
                if (result != null) {
                    printFwCallbackInfo(result);
                    updateDownloadButton(result);
                    mCurrentFwStatus = result.getStatus();
                }
            }
        };
        // Registration returns the current status at once, which updates the button the same way a
        // later push does; a null result still reaches updateDownloadButton, which shows state -2.
        AdAppDownloadBean result = mAdAppDownload.registerCallback(mExBean, mFwCallback);
        updateDownloadButton(result);
        if (result != null) {
            mCurrentFwStatus = result.getStatus();
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "RegisterCallback Result:");
        printFwCallbackInfo(result);
    }

    /**
     * Only rotation ads register; the listener is created once per registration cycle with the
     * creative's angle, full-screen flag, shake animation and minimum sample counts per
     * orientation. mInterceptGravity is reset even when a listener already exists.
     */
    private void registerSensorListenerIfNeed() {
        if (isRotationAd()) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mOrientationSensorListener == null) {
                mOrientationSensorListener = new OrientationSensorListener(this,
                        mCupidPauseAd.getCreativeObject().getActAngle(), mIsFullScreen);
                mOrientationSensorListener.setShakeArrowAnimation(mShakeArrowAnimation);
                mOrientationSensorListener.setMinHistoryCount(mCupidPauseAd.getCreativeObject().getActPointsPortrait(),
                        mCupidPauseAd.getCreativeObject().getActPointsLandScape());
                mSensorManager.registerListener(mOrientationSensorListener
                        , mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
            mInterceptGravity = false;
        }
    }

    /**
     * true attaches this class's listeners to the image, video container and detail button; false
     * clears them so Cupid's registered interaction handles those clicks. The download button is
     * not touched here.
     */
    private void setOnclickListener(boolean needSetOnClick) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "setOnclickListener()  " + needSetOnClick);
        if (needSetOnClick) {
            if (mPauseAdImage != null) {
                mPauseAdImage.setOnClickListener(
                        graphicOnClickListener);
            }
            if (mAdVideoContainer != null) {
                mAdVideoContainer.setOnClickListener(
                        graphicOnClickListener);
            }
            if (mBottomBannerDetailBtn != null) {
                mBottomBannerDetailBtn.setOnClickListener(btnOnClickListener);
            }
        } else {
            if (mPauseAdImage != null) {
                mPauseAdImage.setOnClickListener(null);
            }
            if (mAdVideoContainer != null) {
                mAdVideoContainer.setOnClickListener(null);
            }
            if (mBottomBannerDetailBtn != null) {
                mBottomBannerDetailBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Fits the GIF's aspect ratio inside a box scaled from the player size. Example: player
     * 1000x500 with scales 0.5 and 0.8 gives a 500x400 box; a 300x300 GIF has ratio 1.0, the box
     * ratio 1.25 is larger, so width becomes 400 and the view is 400x400. A narrower box shrinks
     * height instead.
     */
    private void setPreGifViewSize() {
        if (mCupidPauseAd == null || mPreGifView == null || mAdPresenter == null) {
            return;
        }
        boolean isLand = isCommonFull();
        //动图区域实际占位大小
        int width = (int) (mAdPresenter.getPlayerWidth() * mCupidPauseAd.getCreativeObject().getActWidthScale());
        int height = (int) (mAdPresenter.getPlayerHeight() * mCupidPauseAd.getCreativeObject().getActHeightScale());


        //Gif实际宽高比
        double widthHeightRatio = mCupidPauseAd.getCreativeObject().getActWidth() * 1.0 / mCupidPauseAd.getCreativeObject().getActHeight();
        //按照默认占位大小 适配gif宽高比
        if (width * 1.0 / height > widthHeightRatio) {
            width = (int) (height * widthHeightRatio);
        } else {
            height = (int) (width * 1.0 / widthHeightRatio);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreGifView.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
        mPreGifView.setLayoutParams(layoutParams);

        mPreGifShowWidth = layoutParams.width;
        mPreGifShowHeight = layoutParams.height;

        // Badge margins, text size, close width and the bottom-right margins use larger landscape
        // values only in common full-screen.
        RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) mPreGifAdBadgeView.getLayoutParams();
        badgeLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, isLand ? 7f : 5.6f);
        badgeLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, isLand ? 7f : 5.6f);
        mPreGifAdBadgeView.setLayoutParams(badgeLayoutParams);
        mPreGifAdBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLand ? 11f : 9f);

        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) mPreGifCloseLayout.getLayoutParams();
        closeLayoutParams.width = DensityUtil.dpToPx(mContext, isLand ? 21f : 17f);
        mPreGifCloseLayout.setLayoutParams(closeLayoutParams);

        RelativeLayout.LayoutParams rbLayoutParams = (RelativeLayout.LayoutParams) mPreGifRightBottomLayout.getLayoutParams();
        rbLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, isLand ? 90f : 45f);
        rbLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, isLand ? 60f : 25f);
        mPreGifRightBottomLayout.setLayoutParams(rbLayoutParams);
    }

    /**
     * 展示点击后的防误触层布局
     */
    private void showLongTouchAdView() {
        if (mDrawTouchRelativeLayout != null) {
            mDrawTouchRelativeLayout.setAnimationCallback(new DrawTouchRelativeLayout.TouchAnimationCallback() {
                @Override
                public void onStartAni() {
                    onActivityPause();
                    notifyPauseAdViewInvisible();
                }

                @Override
                public void onCancelAni() {
                    if (mParentView != null && !mParentView.mActivityPaused) {
                        onActivityResume();
                        notifyPauseAdViewVisible();
                    }
                }
            });
            mDrawTouchRelativeLayout.setLongPressConsumed(true);
            mDrawTouchRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClickDetails("graphic", true);
                }
            });
            mDrawTouchRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mParentView == null) {
                        return false;
                    }
                    if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null) {
                        // In full screen with an act type other than 1, the presenter is asked
                        // (event 8) to change screen first and the interaction waits for the next
                        // changeVideoSize; otherwise it triggers now. A long press is consumed
                        // only when an ad with a creative is present.
                        if (mIsFullScreen && mCupidPauseAd.getCreativeObject().getActType() != 1) {
                            if (mAdPresenter != null) {
                                mAdPresenter.adUIEvent(8, null);
                                needShowLongTouchDialog = true;
                            }
                        } else {
                            needShowLongTouchDialog = false;
                            if (mParentView != null) {
                                mParentView.triggerLongTouchOrTwistAdInteraction(mCupidPauseAd);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            // 显示的时候提前加载一下图片
            if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null) {
                if(!TextUtils.isEmpty(mCupidPauseAd.getCreativeObject().getActUrl())){
                    ImageLoader.loadUrl(QyContext.getAppContext(), mCupidPauseAd.getCreativeObject().getActUrl(), null);
                }
            }
        }
    }

    /**
     * A tap opens the detail page; a move re-enables tracking, triggers the touch interaction and
     * clears the parent's drawing flag, which onCover sets back to true.
     */
    private void showTouchAdView() {
        mDrawTouchFrameLayout.enableTouchTracking();
        mDrawTouchFrameLayout.setInterceptEnabled(true);
        mDrawTouchFrameLayout.setTouchListener(new LongPressTouchHelper.MoveListener() {
            @Override
            public void onClick(View v, boolean isSingleTapUp, MotionEvent e) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "touchview onClicked.");
                handleClickDetails("graphic", true);
            }

            @Override
            public void onMove(View v, MotionEvent e) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "touchview onMove.");
                if (mDrawTouchFrameLayout != null) {
                    mDrawTouchFrameLayout.enableTouchTracking();
                }
                if (mParentView != null) {
                    mParentView.triggerTouchAdInteraction(mCupidPauseAd);
                    mParentView.setTouchIsDrawing(false);
                }
            }
        });
        mDrawTouchFrameLayout.setTouchCallback(new LongPressTouchHelper.CoverListener() {
            @Override
            public void onCover() {
                if (mParentView != null) {
                    mParentView.setTouchIsDrawing(true);
                }
            }
        });
    }

    /**
     * The early return inside the null check stops a second registration; the sensor is registered
     * even when the guide layout is missing.
     */
    private void showTwistGuide() {
        if (mTwistRootLayout != null) {
            if (isTwistGuideShowing) {
                return;
            }
            isTwistGuideShowing = true;
            mTwistRootLayout.setVisibility(View.VISIBLE);
            adjustTwistGuideSize();
        }
        registerSensorListenerIfNeed();
    }

    /**
     * Needs the module, bean and callback stored by registerFwCallback; hidePauseAd calls this
     * whether or not a callback was registered.
     */
    private void unRegisterFwCallback() {
        if (mAdAppDownload != null && mExBean != null && mFwCallback != null) {
            mAdAppDownload.unRegisterCallback(mExBean, mFwCallback);
        }
    }

    /**
     * Checks the current ad, so it acts only while mCupidPauseAd is a rotation ad. Nulling the
     * listener makes the next registerSensorListenerIfNeed build a fresh one.
     */
    private void unRegisterSensorListenerIfNeed() {
        if (isRotationAd()) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mOrientationSensorListener != null) {
                mSensorManager.unregisterListener(mOrientationSensorListener);
                mOrientationSensorListener = null;
            }
        }
    }

    /**
     * Guards on the outer container but writes the background view's alpha.
     */
    private void updateBgAlpha() {
        if (mAdContainer != null && mCupidPauseAd != null) {
            mPauseAdLayoutBg.setAlpha(mCupidPauseAd.getCreativeObject().getBgAlpha());
        }
    }

    /**
     * In vertical full-screen the layout takes the presenter's portrait player position and size;
     * otherwise it resets to zero margins and -1 (match parent) both ways. The passed params are
     * changed in place.
     */
    private void updateLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        int marginLeft = 0;
        int marginTop = 0;
        int width = -1;
        int height = -1;
        if (isVerticalFull()) {
            marginLeft = (int) mAdPresenter.getPortraitPlayerX();
            marginTop = (int) mAdPresenter.getPortraitPlayerY();
            width = (int) mAdPresenter.getPortraitPlayerWidth();
            height = (int) mAdPresenter.getPortraitPlayerHeight();
        }
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * 更新pause布局大小
     */
    private void updatePauseLayoutSizeAndLocation() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updatePauseLayoutSizeAndLocation()");
        if (mPauseAdLayout != null && mAdPresenter != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPauseAdLayout.getLayoutParams();
            updateLayoutParams(layoutParams);
        }
    }

    private void updatePreGifViewSizeAndLocation() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updatePreGifSizeAndLocation()");
        if (mPreGifSubLayout != null && mAdPresenter != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreGifSubLayout.getLayoutParams();
            updateLayoutParams(layoutParams);
        }
    }

    /**
     * Vibrates for 100 ms only when the VIBRATE permission is granted; the service is fetched once
     * and reused.
     */
    private void vibrate() {
        if (PermissionUtil.arePermissionsGranted(Manifest.permission.VIBRATE)) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) AppContext.application.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (mVibrator != null) {
                mVibrator.vibrate(100L);
            }
        }
    }

    /**
     * Two fixed size sets: any full-screen mode uses a 32dp banner, 60x20dp buttons and 12/10dp
     * text, half-screen uses 21dp, 40x13dp and 8/7dp. The download button also receives the same
     * dp numbers through notifyUpdateSize so its drawing matches its layout params.
     */
    protected void adjustBottomAreaSize() {
        LinearLayout.LayoutParams bottomAreaLayoutParams = (LinearLayout.LayoutParams) mBottomBannerLayout.getLayoutParams();
        RelativeLayout.LayoutParams detailBtnLayoutParams = (RelativeLayout.LayoutParams) mBottomBannerDetailBtn.getLayoutParams();
        RelativeLayout.LayoutParams downloadBtnLayoutParams = (RelativeLayout.LayoutParams) mBottomBannerDownloadBtn.getLayoutParams();
        RelativeLayout.LayoutParams volumeLayoutParams = (RelativeLayout.LayoutParams) mAdVolumeAndTipsLayout.getLayoutParams();

        if (isCommonFull() || isVerticalFull()) {
            bottomAreaLayoutParams.height = DensityUtil.dpToPx(mContext, 32f);
            mBottomBannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mBottomBannerDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            detailBtnLayoutParams.width = DensityUtil.dpToPx(mContext, 60);
            detailBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 20);
            volumeLayoutParams.height = DensityUtil.dpToPx(mContext, 20);
            volumeLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 6);
            volumeLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 6);

            int fontSize = 10;
            mBottomBannerDownloadBtn.setTextSizeDP(fontSize);
            int successivePx = 60;
            downloadBtnLayoutParams.width = DensityUtil.dpToPx(mContext, successivePx);
            downloadBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 20);
            mBottomBannerDownloadBtn.notifyUpdateSize(successivePx, 20);

            mOpenVolumeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            bottomAreaLayoutParams.height = DensityUtil.dpToPx(mContext, 21f);
            mBottomBannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            mBottomBannerDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            detailBtnLayoutParams.width = DensityUtil.dpToPx(mContext, 40);
            detailBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 13);
            volumeLayoutParams.height = DensityUtil.dpToPx(mContext, 16);
            volumeLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 4);
            volumeLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 4);

            int fontSize = 7;
            mBottomBannerDownloadBtn.setTextSizeDP(fontSize);
            int successivePx = 40;
            downloadBtnLayoutParams.width = DensityUtil.dpToPx(mContext, successivePx);
            downloadBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 13);
            mBottomBannerDownloadBtn.notifyUpdateSize(successivePx, 13);

            mOpenVolumeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        mBottomBannerLayout.setLayoutParams(bottomAreaLayoutParams);
        mBottomBannerDetailBtn.setLayoutParams(detailBtnLayoutParams);
        mBottomBannerDownloadBtn.setLayoutParams(downloadBtnLayoutParams);
        mAdVolumeAndTipsLayout.setLayoutParams(volumeLayoutParams);
    }

    /**
     * With immersive mode the padding view is hidden, and in half-screen it is shown again at
     * status-bar height so the ad sits below the status bar; with no activity it stays hidden.
     */
    protected void adjustImmersive() {
        if (mAdInvoker != null && mAdInvoker.isEnableImmersive(mAdContainer) && mPortraitImmersivePaddingView != null) {
            mPortraitImmersivePaddingView.setVisibility(View.GONE);
            //非全屏时 padding部分 高度为状态栏高度
            if (!mIsFullScreen) {
                Activity activity = mAdInvoker.getActivity();
                if (activity != null) {
                    int statusHeight = DensityUtil.getStatusBarHeight(activity);
                    ViewGroup.LayoutParams lp = mPortraitImmersivePaddingView.getLayoutParams();
                    lp.height = statusHeight;
                    mPortraitImmersivePaddingView.setLayoutParams(lp);
                    mPortraitImmersivePaddingView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Centers the target box in the player and asks the cooperate manager for it at priority 99.
     * Example: player 1000x500, target 400x400 gives left 300, top 50, right 700, bottom 450. A
     * refused item is removed by priority so it does not stay queued; mAdCooperateManager comes
     * from setAdPresenter and must be set.
     */
    protected boolean caculateCoordinate(int width, int height, int targetW, int targetH) {
        int left = (width - targetW) / 2;
        int top = (height - targetH) / 2;
        int right = left + targetW;
        int bottom = top + targetH;
        AdCoordinate coordinate = new AdCoordinate(left, top, right, bottom);
        mAdItem = new AdItem(99, coordinate, cooperateListener);
        boolean adCooperateAllowShowPause = mAdCooperateManager.showOrAdd(mAdItem);
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " caculateCoordinate. adCooperateAllowShowPause ? ",
                adCooperateAllowShowPause, " left: ", left, ", top: ", top, ", right: ", right, ", bottom: ", bottom);
        if (!adCooperateAllowShowPause) {
            mAdCooperateManager.justRemoveItem(mAdItem.adPriority);
        }
        return adCooperateAllowShowPause;
    }

    /**
     * Long-touch needs a long-touch ad with the default click-through type and a render type other
     * than 4.
     */
    protected boolean canLongTouchInteract() {
        if (mCupidPauseAd != null && mCupidPauseAd.isLongTouchAd()) {
            int clickType = mCupidPauseAd.getClickThroughType();
            if (mCupidPauseAd.getCreativeObject() != null &&
                    clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                    && mCupidPauseAd.getCreativeObject().getRenderType() != 4) {
                return true;
            }
        }

        return false;
    }

    /**
     * A follow overlay needs an overlay URL, a positive duration and render type 1, 2 or 3.
     */
    public boolean canShowFollowOverlayAd(CupidAD<CommonPauseAD> adModel) {
        int overlayRenderType = adModel.getCreativeObject().getOverlayRenderType();
        String overlayUrl = adModel.getCreativeObject().getOverlayUrl();
        int overlayDuration = adModel.getCreativeObject().getOverlayDuration();
        return !TextUtils.isEmpty(overlayUrl)
                && overlayDuration > 0
                && (1 == overlayRenderType
                || 2 == overlayRenderType
                || 3 == overlayRenderType);
    }

    /**
     * Without a presenter there is no player size, so the GIF is allowed without asking the
     * cooperate manager.
     */
    boolean canShowPreGifByCooperate() {
        boolean adCooperateAllowShowPause = true;
        if (mAdPresenter != null) { // 协调任务
            adCooperateAllowShowPause = caculateCoordinate(mAdPresenter.getPlayerWidth(),
                    mAdPresenter.getPlayerHeight(), mPreGifShowWidth, mPreGifShowHeight);
        }
        return adCooperateAllowShowPause;
    }

    /**
     * withinValidTimePeriod returns false in this class, so this is true only where a subclass
     * overrides it.
     */
    protected boolean canShowTwistGuide() {
        return mCupidPauseAd != null
                && withinValidTimePeriod()
                && !isTwistTipsValid()
                && !isH5Material();
    }

    /**
     * Hook point; here it only repeats isTouchInteractAd.
     */
    protected boolean canTouchInteractNow() {
        return isTouchInteractAd();
    }

    /**
     * 视频尺寸变化时调整布局
     */
    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVerticalFull, int curVideoWidth, int curVideoHeight) {
        mIsFullScreen = isVerticalFull;

        if (mAdPresenter != null)
            mPlayScreenMode = mAdPresenter.getPlayScreenMode();
        updateBgAlpha();
        updatePauseLayoutSizeAndLocation();
        updatePreGifViewSizeAndLocation();
        if (mPreGifIsShowing) {
            setPreGifViewSize();
        }
        // Completes a long press that asked for a screen change: the interaction shows once the
        // new size arrives.
        if (needShowLongTouchDialog) {
            if (mParentView != null)
                mParentView.triggerLongTouchOrTwistAdInteraction(mCupidPauseAd);
            needShowLongTouchDialog = false;
        }

        adjustBottomAreaSize();

        if (!isVerticalFull && mAdFeedbackController != null) {
            mAdFeedbackController.hideAdFeedback(); //非全屏暂停下隐藏广告反馈框
        }

        if (mLiveBannerMgr != null) {
            mLiveBannerMgr.changeVideoSize(isVerticalFull);
        }

        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.changeVideoSize(isVerticalFull, curVideoWidth, curVideoHeight);
        }

        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.clearHistoryEvent();
            mOrientationSensorListener.setFullScreen(isVerticalFull);
        }

        adjustTwistGuideSize();
    }

    /**
     * When long-touch does not apply, every click, long-press, touch and animation hook on the
     * layout is removed so it stops consuming input meant for views below.
     */
    protected void checkLongTouchView() {
        if (canLongTouchInteract()) {
            showLongTouchAdView();
        } else {
            if (mDrawTouchRelativeLayout != null) {
                mDrawTouchRelativeLayout.setOnClickListener(null);
                mDrawTouchRelativeLayout.setOnLongClickListener(null);
                mDrawTouchRelativeLayout.setClickable(false);
                mDrawTouchRelativeLayout.setTouchEnabled(false);
                mDrawTouchRelativeLayout.setLongPressConsumed(false);
                mDrawTouchRelativeLayout.setAnimationCallback(null);
            }
        }
    }

    /**
     * Turning interception off lets touches pass through when the ad has no touch interaction.
     */
    protected void checkTouchView() {
        if (canTouchInteractNow()) {
            showTouchAdView();
        } else {
            if (mDrawTouchFrameLayout != null) {
                mDrawTouchFrameLayout.setInterceptEnabled(false);
            }
        }
    }

    /**
     * 点击容器 判断点击链接是否为空
     */
    protected boolean clickUrlIsValid() {
        if (mCupidPauseAd == null) {
            return false;
        }
        String url = mCupidPauseAd.getClickThroughUrl();
        int clickThroughType = mCupidPauseAd.getClickThroughType();
        if (StringUtils.isEmpty(url)
                && clickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                && clickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) { //点击链接为空，直接返回
            return false;
        }
        return true;
    }

    /**
     * Sends click code 11 (regular clicks use 10) and marks the close as user-made before
     * hidePauseAd reads that flag. mAdInvoker must be non-null.
     */
    public void closeAd() {
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidPauseAd, mAdInvoker.getPlayerInfo(), 11), mIsFullScreen);
        isClosedByUser = true;
        hidePauseAd();
    }

    /**
     * 发送广告播放完成的计数
     */
    protected void deliverAdCompletePingBack() {
        if (mCupidPauseAd != null) {
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
    }

    public void handleClickDetails(String clickPos, boolean goH5Detail) {
        handleClickDetails(clickPos, goH5Detail, null);
    }

    /**
     * 发送点击事件Pingback
     */
    public void handleClickDetails(String clickPos, boolean goH5Detail, CupidAD<CommonPauseAD> cupidAd) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " handleClickDetails ", clickPos);
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return;
        }

        if (cupidAd != null) {
            mCupidPauseAd = cupidAd;
        }
        if (mCupidPauseAd == null) {
            return;
        }

        if (goH5Detail) {
            sendClickPingback(clickPos);
        }

        //如果下载类型 的直接下载广告 根据当前下载安装状态 做处理
        if (mCupidPauseAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
                && (mCurrentFwStatus == 2
                || mCurrentFwStatus == 6
        )) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "handleClickDetails area:", clickPos,
                    "; currentStatus:", mCurrentFwStatus, ", so redirect to handleClickDownloadBtn");
            //handleClickDetails中 执行下载按钮逻辑
            handleClickDownloadBtn(false);
            return;
        }

        PlayerInfo playerInfo = null;
        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }

        PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPauseAdToAdParams(mCupidPauseAd, playerInfo, clickPos);

        // While the overlay shows and can show a landscape web view, the landing page opens there
        // and only the direct-download step runs; the normal click path is skipped.
        if (mGphonePauseOverlayAdManager != null && mGphonePauseOverlayAdManager.isOverlayShowing() && mGphonePauseOverlayAdManager.canShowWebViewInLand()) {
            mGphonePauseOverlayAdManager.showWebViewInLand();
            //悬浮广告在横屏时，跳转落地页。
            onDirectDownloadClicked(cupidAdParams);
            return;
        }

        // Half-page display is turned off in vertical full-screen, or when an overlay manager
        // exists but its overlay is hidden; with no overlay manager the converted value is kept.
        if (isVerticalFull()) {
            cupidAdParams.mIsShowHalf = false;
        } else if (mGphonePauseOverlayAdManager != null && !mGphonePauseOverlayAdManager.isOverlayShowing()) {
            cupidAdParams.mIsShowHalf = false;
        }

        // Award new-style ads with an inner H5 page and both download and web view allowed open
        // the award detail page instead.
        if (mCupidPauseAd.getCreativeObject().isInnerH5() && isAwardNewStyleAd() &&
                mCupidPauseAd.isEnableDownloadForDownloadTypeAd() && mCupidPauseAd.isEnableWebviewForDownloadTypeAd()) {//激励新样式广告跳转页面处理。
            cupidAdParams.mDetailPage = mCupidPauseAd.getCreativeObject().getAwardDetailPage();
        }

        // Event 7 tells the presenter to open the half-screen page when CupidClickEvent did not
        // handle the click itself.
        if (!CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker)) {
            if (mAdPresenter != null && cupidAdParams.mIsShowHalf) {//半屏广告跳转通知
                mAdPresenter.adUIEvent(7, cupidAdParams);
            }
        }
    }

    /**
     * Chooses an action from the download button's current state, so the button shown and the
     * action taken always match; pingbacks are sent only when the button itself was clicked.
     */
    protected void handleClickDownloadBtn(boolean pauseAdClicked) {
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return;
        }
        if (mCupidPauseAd == null) {
            return;
        }

        if (pauseAdClicked) {
            if (mIPlayerStatisticsTool != null) {
                mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidPauseAd, mAdInvoker.getPlayerInfo(), 10), mIsFullScreen);
            }
            CupidDeliver.deliverCupidClickEvent(mCupidPauseAd.getAdId(), "button",
                    CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidPauseAd));
        }

        //走下载和启动逻辑
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        // This local bean uses mPackageName, which updateDownloadButton may have replaced, and
        // leaves the field used for the registered callback unchanged.
        AdAppDownloadExBean mExBean = new AdAppDownloadExBean();
        mExBean.setPackageName(mPackageName);
        mExBean.setDownloadUrl(mCupidPauseAd.getClickThroughUrl());

        int curState = mBottomBannerDownloadBtn.getState();
        // States 0 and 3 resume, 1 pauses, 2 installs with source 4, -2 and -1 fall back to a
        // normal ad click, and 6 opens the installed app; any other state does nothing.
        switch (curState) {
            case 0:
            case 3: {
                // With an activity, the same-process module resumes with a page tag of "full_ply"
                // or "half_ply" from mIsFullScreen; otherwise the module resumes without one.
                if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                    String mRPage;
                    if (mIsFullScreen) {
                        mRPage = "full_ply";
                    } else {
                        mRPage = "half_ply";
                    }
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " ResumeDownload  rPage: ", mRPage);
                    ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class).resumeDownloadTask(mExBean, mRPage, mAdInvoker.getActivity());
                } else {
                    mAdAppDownload.resumeDownloadTask(mExBean);
                }
                break;
            }
            case 1: {
                mAdAppDownload.pauseDownloadTask(mExBean);
                break;
            }
            case 2: {
                mExBean.setInstallFromSource(4);
                mAdAppDownload.installApp(mExBean);
                break;
            }
            case -2:
            case -1: {
                PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPauseAdToAdParams(mCupidPauseAd, mAdInvoker.getPlayerInfo(), "button");
                CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker);
                break;
            }
            //已安装：优先通过deeplink打开，否则启动应用
            case 6: {
                // An installed app is opened by its deeplink, limited to mPackageName; failures
                // are only logged. Without a deeplink the package's launch intent is used, and
                // nothing happens if the package has none.
                if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null
                        && !TextUtils.isEmpty(mPackageName) && !TextUtils.isEmpty(mCupidPauseAd.getCreativeObject().getDeeplink())) {
                    try {
                        Uri uri = Uri.parse(mCupidPauseAd.getCreativeObject().getDeeplink());
                        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                        deeplinkIntent.setPackage(mPackageName);
                        deeplinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(deeplinkIntent);
                    } catch (Exception e) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", e.toString());
                    }

                } else {
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager != null && !TextUtils.isEmpty(mPackageName)) {
                        Intent intent = packageManager.getLaunchIntentForPackage(mPackageName);
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void hidePauseAd() {
        // Guarded only by mCupidPauseAd, which this method does not clear.
        if (mCupidPauseAd == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", "PLAY_SDK_AD_PAUSE", TAG, " hidePauseAd. ");
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLOSE);

        // State pair 22/102 is the closed counterpart of 22/101 set when the show is tracked.
        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);


        // Stops the countdown so no completion pingback follows a close.
        mScheduledAsyncTask.cancelInMainThread(adCountRunnable);

        if (mAdCooperateManager != null) {
            mAdCooperateManager.removeAd(mAdItem);
        }

        mAudioPauseAdManager.onPauseAdClose();
        mAdContainer.setVisibility(View.GONE);
        mAdVideoContainer.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.GONE);
        mAdCloseBtn.setVisibility(View.GONE);
        mPauseCloseView.setVisibility(View.GONE);
        mBadgeIv.setVisibility(View.GONE);
        mDividingLine.setVisibility(View.GONE);
        mFeedbackIcon.setVisibility(View.GONE);
        mAwardAdTitleLayout.setVisibility(View.GONE);
        mAdDspName.setVisibility(View.GONE);

        mPreGifLayout.setVisibility(View.GONE);
        mPreGifView.setVisibility(View.GONE);
        mPreGifRightBottomLayout.setVisibility(View.GONE);

        mBottomBannerLayout.setVisibility(View.GONE);
        mLiveBannerArea.setVisibility(View.GONE);
        mAdCountTime = 0;
        mNeedDelayInitToLand = false;
        mPreGifIsShowing = false;
        if (mPreGifShowTimeOutCheckTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mPreGifShowTimeOutCheckTask);
        }

        // Load statuses go back to DEFAULT so the next ad's GIF and main creative coordinate from
        // scratch.
        mPauseResourceLoadStatus = ResourceLoadStatus.DEFAULT;
        mPreGifResourceLoadStatus = ResourceLoadStatus.DEFAULT;
        isPauseAdImageshowed = false;
        unRegisterFwCallback();
        // -2 is the same state updateDownloadButton shows for an unrelated download, so the next
        // ad's status cannot carry over.
        mCurrentFwStatus = -2;
        mLiveBannerMgr.onAdHide();
        //暂停后 展示运营位悬浮
        int overlayDelayTime = mCupidPauseAd.getCreativeObject().getOlDelay();
        PlayerSdkLog.d(TAG, " overlayDelayTime: ", overlayDelayTime);
        // The overlay follows only a pause ad that was shown, loaded its creative and ended
        // without a user close or natural completion; it runs after the creative's olDelay and
        // skips if the overlay manager needs a reset.
        if (!isClosedByUser && !isAdNatureComplete && mIsShowPauseAd && isCreativeLoadedSuccess) {
            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mGphonePauseOverlayAdManager != null && !mGphonePauseOverlayAdManager.isNeedReset()) {
                        mGphonePauseOverlayAdManager.showPauseFollowAd();
                    }
                }
            }, overlayDelayTime);
        }
        // These flags are cleared only after the overlay check above has read them.
        isCreativeLoadedSuccess = false;
        isClosedByUser = false;
        mIsShowPauseAd = false;
        isAdNatureComplete = false;
        hideTwistGuide();
    }

    protected void hideTwistGuide() {
        if (mTwistRootLayout != null) {
            mTwistRootLayout.setVisibility(View.GONE);
        }
        // Also unregisters the sensor for rotation ads, so hiding the guide stops twist detection.
        unRegisterSensorListenerIfNeed();
        isTwistGuideShowing = false;
    }

    /**
     * 判断此广告是否为激励类型云广告（新样式）
     */
    protected boolean isAwardNewStyleAd() {
        // Order charge type 2 marks the award type used for the new style.
        return mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null
                && mCupidPauseAd.getOrderChargeType() == 2;
    }

    /**
     * 激励新样式UI显示条件，需要同时满足一定条件
     */
    protected boolean isAwardNewStyleUI() {
        // The new-style title needs both an award icon and an award title.
        return isAwardNewStyleAd() && !StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getAwardIcon())
                && !StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getAwardTitle());
    }

    public boolean isCommonFull() {
        // True only in full-screen with a screen mode AdPlayDataUtils calls common; isVerticalFull
        // covers the vertical case.
        return mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode);
    }

    protected boolean isInnerH5() {
        return mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null && mCupidPauseAd.getCreativeObject().isInnerH5();
    }

    /**
     * 取得展示状态。
     */
    protected boolean isOverlayAdShowding() {
        if (mGphonePauseOverlayAdManager != null) {
            return mGphonePauseOverlayAdManager.isOverlayShowing();
        } else {
            return false;
        }
    }

    protected boolean isPangleAd() {
        if (mCupidPauseAd != null) {
            // An isAdnAd value of 1 selects the Cupid-registered interaction path in
            // registerViewForInteractionIfNeed.
            int isAdnAd = mCupidPauseAd.getIsAdnAd();
            boolean isPangle = isAdnAd == 1;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "isPangleAd()  isAdnAd: ", isAdnAd);
            return isPangle;
        }
        return false;
    }

    protected boolean isRotationAd() {
        // Action type 3 marks a twist (rotation) ad; sensor, guide and gravity logic all key on
        // it.
        return mCupidPauseAd != null && mCupidPauseAd.getActionType() == 3;
    }

    /**
     * A null bean never matches. A non-empty URL that matches is enough; otherwise a non-empty
     * package that matches; empty values skip their test.
     */
    boolean isSameDownloadApk(AdAppDownloadBean adAppDownloadBean, String url, String packageName) {
        if (adAppDownloadBean != null) {
            if (!StringUtils.isEmpty(url)) {
                if (StringUtils.equals(adAppDownloadBean.getDownloadUrl(), url)) {
                    return true;
                }
            }

            if (!StringUtils.isEmpty(packageName)) {
                if (StringUtils.equals(adAppDownloadBean.getPackageName(), packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isShow() {
        // Needs both the show flag and a visible container, so a PiP-hidden ad counts as not
        // shown.
        return mIsShowPauseAd && mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE;
    }

    protected boolean isSuperShowAd() {
        // Super-show needs deliver type 16, an act URL and a positive act duration; those drive
        // the pre-GIF.
        return mCupidPauseAd != null
                && mCupidPauseAd.getDeliverType() == 16
                && mCupidPauseAd.getCreativeObject() != null
                && !StringUtils.isEmpty(mCupidPauseAd.getCreativeObject().getActUrl())
                && mCupidPauseAd.getCreativeObject().getActDuration() > 0;
    }

    protected boolean isTouchInteractAd() {
        // Touch interaction needs a touch ad, a render type other than 4 and the default or
        // web-view click type.
        if (mCupidPauseAd != null && mCupidPauseAd.isTouchAd()) {
            int clickType = mCupidPauseAd.getClickThroughType();
            if (mCupidPauseAd.getCreativeObject().getRenderType() != 4
                    && (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                    || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value())) {
                return true;
            }
        }

        return false;
    }

    public boolean isVerticalFull() {
        return mIsFullScreen && AdPlayDataUtils.isVerticalMode(mPlayScreenMode);
    }

    protected boolean isVideoAd() {
        // Render type 1 marks a video creative; visibility changes pause and resume it via
        // onActivityPause and onActivityResume instead of the countdown.
        return mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null
                && mCupidPauseAd.getCreativeObject().getRenderType() == 1;
    }

    protected boolean isVideoOnPlaying() {

        // The second play-state check can be switched off by a preference that defaults to on;
        // when it finds the video playing it hides the creative views and background as a side
        // effect before returning true.
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "check_play_state_again", true)) {
            if (mAdInvoker != null && mAdInvoker.getCurrentState() != null) {
                if (mAdInvoker.getCurrentState().isOnPlaying()) { //如果视频处于正在播放的状态,则不展示
                    PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " canShowPauseAd because video is playing so return");
                    ViewUtils.goneView(mPauseAdImage);
                    ViewUtils.goneView(mAdVideoContainer);
                    ViewUtils.goneView(mWebViewContainer);
                    ViewUtils.goneView(mPauseAdLayoutBg);
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean needAdBadge() {
        return mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null && mCupidPauseAd.getCreativeObject().isNeedAdBadge();
    }

    protected boolean needHideHalfPauseAdByConfig() {
        // Half-pause display 0 hides the ad only when the player config also asks for the check;
        // mAdInvoker must be non-null here.
        if (mCupidPauseAd != null && mCupidPauseAd.getHalfPauseShow() == 0) {
            //根据播放器配置 如果全屏禁用半屏暂停广告 直接跳过
            QYPlayerADConfig mAdConfig = mAdInvoker.getAdConfig();
            if (mAdConfig != null && mAdConfig.needCheckHalfPauseAdShow()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The portraitOnly argument is not read.
     */
    public boolean needInterceptGravity(boolean portraitOnly) {
        return mInterceptGravity;
    }

    /**
     * 通知需要变换到后台
     */
    public void notifyPauseAdViewInvisible() {
        if (!isVideoAd()) {
            if (mScheduledAsyncTask != null && mAdCountTime > 0) { //需要去掉计时
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
        } else {
            onActivityPause();
        }
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.notifyPauseOverlayAdInvisible();
        }
    }

    /**
     * 通知需要调整到前台
     */
    public void notifyPauseAdViewVisible() {
        // The countdown resumes one second later from the saved count, and only while time
        // remains.
        if (!isVideoAd()) {
            if (mScheduledAsyncTask != null && mAdCountTime > 0) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000L);
            }
        } else {
            onActivityResume();
        }
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.notifyPauseOverlayAdVisible();
        }
    }

    @Override
    public void onActivityPause() {
        // Stops twist detection while the activity is in the background.
        mActivityPaused = true;
        unRegisterSensorListenerIfNeed();
    }

    @Override
    public void onActivityResume() {
        mActivityPaused = false;
        // Returns false in this class, so resume re-registers the sensor only where a subclass
        // overrides withinValidTimePeriod.
        if (withinValidTimePeriod()) {
            registerSensorListenerIfNeed();
        }
    }

    protected void onFeedbackIconClicked() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() ");
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() is mini Mode");
            return;
        }
        if (mCupidPauseAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() mCupidPauseAd  is null");
            return;
        }

        // The full-screen flag is refreshed from the presenter because the feedback UI differs by
        // mode.
        if (mAdPresenter != null) {
            mIsFullScreen = mAdPresenter.isFullScreen();
        }

        // In common full-screen the feedback list shows inside the player, a background tap closes
        // it and event 12 notifies the presenter; choosing feedback hides the ad and sends event
        // 15 with a tip string.
        if (isCommonFull()) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() is common full mode");

            mNegtiveContainer.setVisibility(View.VISIBLE);

            mNegtiveFullScreenBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNegtiveContainer.setVisibility(View.GONE);
                }
            });

            if (mAdPresenter != null) {
                mAdPresenter.adUIEvent(12, null);
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() show ad feedback dialog");

            mAdFeedbackController.showAdFeedback(mNegtiveListContainer, mCupidPauseAd, new FeedbackClickCallback() {
                @Override
                public void onFeedbackClickDone() {
                    super.onFeedbackClickDone();
                    hidePauseAd(); //关闭广告
                    if (mAdPresenter != null) {
                        Map<String, Object> stringObjectHashMap = new HashMap<String, Object>();
                        stringObjectHashMap.put("tips", mContext.getResources().getString(R.string.player_ad_will_reduce_such_ad));
                        mAdPresenter.adUIEventWithMapParams(15, stringObjectHashMap);
                    }
                }
            });
        } else { // 半屏点击
            // In half-screen the presenter shows the feedback UI through event 16, with the ad id,
            // feedback configs, H5 info, tunnel and a callback that hides the ad.
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() is half mode");
            if (mAdPresenter != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("adid", mCupidPauseAd.getAdId());
                map.put("nfc", mCupidPauseAd.getNegativeFeedbackConfigs());
                map.put("h5FeedbackInfo", mCupidPauseAd.getH5FeedbackInfo());
                map.put("tunnel", mCupidPauseAd.getTunnel());
                map.put("feedbackClickCallback", new FeedbackClickCallback() {
                    @Override
                    public void onFeedbackClickDone() {
                        super.onFeedbackClickDone();
                        hidePauseAd(); //关闭广告
                    }
                });
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() show ad feedback dialog");
                mAdPresenter.adUIEventWithMapParams(16, map);
            }
        }

    }

    /**
     * 广告上屏，此时需要做图片加载相关工作
     */
    protected void onPauseAdFetched(CupidAD<CommonPauseAD> cupidAd) {
        String pauseImageUrl = cupidAd.getCreativeObject().getUrl();
        if (!TextUtils.isEmpty(pauseImageUrl)) {
            hideViewsOnAdFetched();
            mAdCountTime = cupidAd.getDuration() / 1000;
            CupidDeliver.deliverAd(cupidAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, pauseImageUrl);
            // Passes mCupidPauseAd rather than the argument; updateAdModel set both to the same ad
            // before calling here.
            mAudioPauseAdManager.updateAdModel(mCupidPauseAd);

            // For super-show ads the container and GIF become visible and sized before loading, so
            // the coordinate check in onPreGifAnimationStart uses the real GIF size.
            if (isSuperShowAd()) {
                final String preGifUrl = mCupidPauseAd.getCreativeObject().getActUrl();
                mAdContainer.setVisibility(View.VISIBLE);
                mPreGifLayout.setVisibility(View.VISIBLE);
                mPreGifView.setVisibility(View.VISIBLE);
                setPreGifViewSize();

                AnimationListener animationListener = new BaseAnimationListener() {
                    @Override
                    public void onAnimationStart(AnimatedDrawable2 drawable) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onAnimationStart");
                        onPreGifAnimationStart();
                    }

                    @Override
                    public void onAnimationStop(AnimatedDrawable2 drawable) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onAnimationStop");
                        onPreGifAnimationEnd();
                    }

                    @Override
                    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onAnimationFrame. frameNumber:", frameNumber, "");
                    }
                };

                BaseControllerListener baseControllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        isCreativeLoadedSuccess = true;
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFinalImageSet. mPauseResourceLoadStatus:", mPauseResourceLoadStatus, "");
                        // The animation listener is attached only for AnimatedDrawable2; other
                        // drawables get no start or stop callbacks, so the GIF only ends by its
                        // timeout task.
                        if (anim instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) anim;
                            animatedDrawable2.setAnimationListener(animationListener);
                        }
                        mPreGifResourceLoadStatus = ResourceLoadStatus.SUCCEED;
                        // If the main creative has already succeeded the GIF starts now; if it has
                        // not reported yet the animation is kept for onPauseResourceLoadResult; if
                        // it failed the GIF is left unstarted.
                        if (mPauseResourceLoadStatus == ResourceLoadStatus.SUCCEED) {
                            // anim can be null for a static image. In that case there is nothing
                            // to start.
                            if (anim != null) {
                                anim.start();
                            }
                        } else if (mPauseResourceLoadStatus == ResourceLoadStatus.DEFAULT) {
                            mPreGifAnimatable = anim;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        isCreativeLoadedSuccess = false;
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preGif load onFailure. mPauseResourceLoadStatus:", mPauseResourceLoadStatus, "");
                        mPreGifResourceLoadStatus = ResourceLoadStatus.FAILED;
                        // When the GIF fails after the main creative loaded, the hook lets the
                        // subclass move on to the main creative.
                        if (mPauseResourceLoadStatus == ResourceLoadStatus.SUCCEED) {
                            onPreGifShowFinished();
                        }
                    }
                };
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onPauseAdFetched mPreGifView setController load url:", preGifUrl);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(preGifUrl)
                        .setControllerListener(baseControllerListener)
                        .build();
                mPreGifView.setController(controller);
            }
        }
    }

    /**
     * Clears views left from a previous ad before the new creative loads.
     */
    private void hideViewsOnAdFetched() {
        mPauseAdImage.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.GONE);
        mAdVideoContainer.setVisibility(View.GONE);
        mAdCloseBtn.setVisibility(View.GONE);
        mBadgeIv.setVisibility(View.GONE);
        mDividingLine.setVisibility(View.GONE);
        mAdDspName.setVisibility(View.GONE);
        mAdVideoVolumeBtn.setVisibility(View.GONE);
    }

    protected void onPauseResourceLoadResult(boolean isSuccess) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onPauseResourceLoadResult succeed?", isSuccess, ", mPreGifResourceLoadStatus:", mPreGifResourceLoadStatus);

        // Starts a GIF that finished loading first; the pair of statuses means whichever of the
        // two loads reports last starts the animation.
        mPauseResourceLoadStatus = isSuccess ? ResourceLoadStatus.SUCCEED : ResourceLoadStatus.FAILED;
        if (isSuccess && mPreGifResourceLoadStatus == ResourceLoadStatus.SUCCEED && mPreGifAnimatable != null) {
            mPreGifAnimatable.start();
        }
    }

    public void postEvent(int code, Bundle bundle) {
        // Only code 5 is handled: the new screen mode is read from the "view_portrait" int, passed
        // to the banner and overlay managers, and the containers are re-laid out.
        if (code == 5) {
            mPlayScreenMode = bundle.getInt("view_portrait");
            if (mLiveBannerMgr != null) {
                mLiveBannerMgr.setPlayScreenMode(mPlayScreenMode);
            }
            if (mGphonePauseOverlayAdManager != null) {
                mGphonePauseOverlayAdManager.setPlayScreenMode(mPlayScreenMode);
            }
            hideFeedbackViewIfPortraitPlayer();
            updatePreGifViewSizeAndLocation();
            updatePauseLayoutSizeAndLocation();
        }
    }

    /**
     * For ads with isAdnAd of 1, Cupid takes over clicks: the image and video are registered as
     * click views, the download or detail button as the creative view, and this class's own
     * listeners are removed first so clicks are not handled twice. Other ads keep the class's
     * listeners.
     */
    protected void registerViewForInteractionIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()");
        if (isPangleAd()) {
            int adId = mCupidPauseAd.getAdId();
            List<View> mClickViews = new ArrayList<>();
            //图片、视频区域
            mClickViews.add(mPauseAdImage);
            mClickViews.add(mAdVideoContainer);

            List<View> mCreativeViews = new ArrayList<>();
            if (mShowDownloadButtonView) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()  mDownloadButtonView");
                mCreativeViews.add(mBottomBannerDownloadBtn);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()  mAdDetails");
                mCreativeViews.add(mBottomBannerDetailBtn);
            }
            //取消点击事件
            setOnclickListener(false);

            Cupid.setActivityForDownloadApp(adId, mAdPresenter.getActivity());
            Cupid.registerViewForInteraction(adId, mAllAdContainer, mClickViews, mCreativeViews, null, null);
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()  register success");
        } else {
            setOnclickListener(true);
        }

    }

    @Override
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "relase pause ad");
        // The ad is hidden while mCupidPauseAd is still set, because hidePauseAd returns early on
        // a null ad.
        if (mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE) {
            hidePauseAd();
        }
        if (mLiveBannerMgr != null) {
            mLiveBannerMgr.release();
        }
        mCupidPauseAd = null;
        mLastPauseCupidAd = null;
        mVolumeTipShowed = false;
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.release();
        }
    }

    /**
     * Releases only the overlay and leaves the pause ad state alone.
     */
    public void releaseOverlayAdIfNeed() {
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.release();
        }
    }

    public void sendClickPingback(String clickPos) {
        // A click with no usable URL sends nothing.
        if (mCupidPauseAd == null || !clickUrlIsValid()) {
            return;
        }

        PlayerInfo playerInfo = null;
        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }

        // Code 10 marks a click; closeAd uses 11.
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mCupidPauseAd, playerInfo, 10), mIsFullScreen);

        if (StringUtils.isEmpty(clickPos)) {
            clickPos = "graphic";
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidPauseAd);

        // clickType is 0 here; the content container's tracking params are merged on top.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("clickType", 0);
        if (mPauseContentContainer != null) {
            extraMap.putAll(mPauseContentContainer.getTrackingParams());
        }

        CupidDeliver.deliverCupidClickEvent(mCupidPauseAd.getAdId(), clickPos, params, extraMap);
    }

    protected void sendShowTrackingAndPingback() {
        if (mCupidPauseAd != null) {
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidPauseAd);
            // Sends the start event, sets state 22/101, counts the show in statistics and tells
            // the audio manager the ad is showing; hidePauseAd later sends the matching close.
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_START, params);

            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 101);

            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mCupidPauseAd, mAdInvoker.getPlayerInfo()), mIsFullScreen);
            mAudioPauseAdManager.onPauseAdShow();
        }
    }

    /**
     * A null presenter leaves the previous cooperate manager in place.
     */
    public void setAdPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        this.mAdPresenter = adPresenter;
        if (mAdPresenter != null) { // 协调任务
            this.mAdCooperateManager = adPresenter.getAdCooperateManager();
        }
    }

    protected void setCloseAreaSize() {
        ViewGroup.LayoutParams mAdCloseBtnLayoutParams = mAdCloseBtn.getLayoutParams();
        ViewGroup.LayoutParams mCloseViewLayoutParams = mPauseCloseView.getLayoutParams();
        RelativeLayout.LayoutParams mAwardAdTitleLayoutParams = (RelativeLayout.LayoutParams) mAwardAdTitleLayout.getLayoutParams();
        ViewGroup.LayoutParams mAwardGifIconLayoutParams = mAwardAdGifIcon.getLayoutParams();
        RelativeLayout.LayoutParams mAdBadgeIvLayoutParams = (RelativeLayout.LayoutParams) mBadgeIv.getLayoutParams();
        RelativeLayout.LayoutParams mFeedbackIconLayoutParams = (RelativeLayout.LayoutParams) mFeedbackIcon.getLayoutParams();

        // Half-screen: a 24dp close icon inside a 32dp tap area with small badge, award and
        // feedback sizes; any full-screen mode: 30dp inside 44dp with larger sizes.
        if (!isCommonFull() && !isVerticalFull()) { //半屏状态下 关闭按钮24dp * 24dp，点击区域32dp * 32dp
            mAdCloseBtnLayoutParams.width = DensityUtil.dpToPx(mContext, 24);
            mAdCloseBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 24);
            mCloseViewLayoutParams.width = DensityUtil.dpToPx(mContext, 32);
            mCloseViewLayoutParams.height = DensityUtil.dpToPx(mContext, 32);

            mAwardAdTitleLayoutParams.height = DensityUtil.dpToPx(mContext, 16);
            mAwardGifIconLayoutParams.width = DensityUtil.dpToPx(mContext, 11);
            mAwardGifIconLayoutParams.height = DensityUtil.dpToPx(mContext, 11);
            mAwardTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

            mAdBadgeIvLayoutParams.width = DensityUtil.dpToPx(mContext, 19);
            mAdBadgeIvLayoutParams.height = DensityUtil.dpToPx(mContext, 9.5f);
            mAdBadgeIvLayoutParams.setMargins(DensityUtil.dpToPx(mContext, 3), DensityUtil.dpToPx(mContext, 3), 0, 0);

            mFeedbackIconLayoutParams.width = DensityUtil.dpToPx(mContext, 29.4f);
            mFeedbackIconLayoutParams.height = DensityUtil.dpToPx(mContext, 9.5f);
            mFeedbackIconLayoutParams.setMargins(0, DensityUtil.dpToPx(mContext, 3), 0, 0);
        } else {
            mAdCloseBtnLayoutParams.width = DensityUtil.dpToPx(mContext, 30);
            mAdCloseBtnLayoutParams.height = DensityUtil.dpToPx(mContext, 30);
            mCloseViewLayoutParams.width = DensityUtil.dpToPx(mContext, 44);
            mCloseViewLayoutParams.height = DensityUtil.dpToPx(mContext, 44);

            mAwardAdTitleLayoutParams.height = DensityUtil.dpToPx(mContext, 20);
            mAwardGifIconLayoutParams.width = DensityUtil.dpToPx(mContext, 14);
            mAwardGifIconLayoutParams.height = DensityUtil.dpToPx(mContext, 14);
            mAwardTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            mAdBadgeIvLayoutParams.width = DensityUtil.dpToPx(mContext, 24);
            mAdBadgeIvLayoutParams.height = DensityUtil.dpToPx(mContext, 17);
            mAdBadgeIvLayoutParams.setMargins(DensityUtil.dpToPx(mContext, 6), DensityUtil.dpToPx(mContext, 6), 0, 0);

            mFeedbackIconLayoutParams.width = DensityUtil.dpToPx(mContext, 38);
            mFeedbackIconLayoutParams.height = DensityUtil.dpToPx(mContext, 17);
            mFeedbackIconLayoutParams.setMargins(0, DensityUtil.dpToPx(mContext, 6), 0, 0);
        }
        mAdCloseBtn.setLayoutParams(mAdCloseBtnLayoutParams);
        mPauseCloseView.setLayoutParams(mCloseViewLayoutParams);
        mAwardAdTitleLayout.setLayoutParams(mAwardAdTitleLayoutParams);
        mAwardAdGifIcon.setLayoutParams(mAwardGifIconLayoutParams);
        mBadgeIv.setLayoutParams(mAdBadgeIvLayoutParams);
        mFeedbackIcon.setLayoutParams(mFeedbackIconLayoutParams);
    }

    private void hideFeedbackViewIfPortraitPlayer() {
        // In vertical mode the feedback dialog is hidden, since it is shown only in common
        // full-screen.
        if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mAdFeedbackController != null) {//隐藏反馈弹框
            mAdFeedbackController.hideAdFeedback();
        }
    }

    public void switchToPip(boolean isInPip) {
        mIsPip = isInPip;
        if (mAdContainer != null) {
            // INVISIBLE keeps the container's layout space during PiP; it is visible again only
            // outside PiP while the ad is marked shown.
            mAdContainer.setVisibility(!isInPip && mIsShowPauseAd ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void showAdBadgeAndCloseIfNeed() {
        // All four views are hidden first so each ad starts from the same state; inner H5 ads show
        // none of them.
        mBadgeIv.setVisibility(View.GONE);
        mDividingLine.setVisibility(View.GONE);
        mAdCloseBtn.setVisibility(View.GONE);
        mPauseCloseView.setVisibility(View.GONE);
        if (isInnerH5()) {//隐藏关闭按钮 和 广告角标
            return;
        }

        mAdCloseBtn.setVisibility(View.VISIBLE);
        mPauseCloseView.setVisibility(View.VISIBLE);

        if (!mCupidPauseAd.getCreativeObject().isNeedAdBadge()) {
            return;
        }

        mBadgeIv.setVisibility(View.VISIBLE);

        // The divider appears only with feedback data to separate the badge from the feedback
        // icon.
        if (!CollectionUtils2.isEmpty(mCupidPauseAd.getFeedbackDatas())) {
            mDividingLine.setVisibility(View.VISIBLE);
        }
    }

    protected void showAwardTitleIfNeed() {
        if (mAwardAdTitleLayout == null) {
            return;
        }
        // Hidden unless the new-style UI applies and the ad is not inner H5.
        if (!isAwardNewStyleUI() || isInnerH5()) {
            mAwardAdTitleLayout.setVisibility(View.GONE);
            return;
        }
        mAwardAdTitleLayout.setVisibility(View.VISIBLE);
        mAwardAdGifIcon.setImageURI(mCupidPauseAd.getCreativeObject().getAwardIcon());
        mAwardTitle.setText(mCupidPauseAd.getCreativeObject().getAwardTitle());
    }

    protected void showBottomAreaIfNeed() {

        // Sizes are set before visibility so the banner appears at the size for the current mode.
        adjustBottomAreaSize();
        mShowDownloadButtonView = mCupidPauseAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();

        // The banner shows only when the creative's banner switch is 1; both buttons are hidden
        // first and at most one is shown.
        if (mCupidPauseAd.getCreativeObject().getBannerSwitch() != 1) {
            mBottomBannerLayout.setVisibility(View.GONE);
        } else {
            mBottomBannerLayout.setVisibility(View.VISIBLE);
            mBottomBannerTitle.setText(mCupidPauseAd.getCreativeObject().getTitle());
            //特定的布局默认规则
            mBottomBannerDetailBtn.setVisibility(View.GONE);
            mBottomBannerDownloadBtn.setVisibility(View.GONE);

            // Direct-download ads register for download status first, so the button shows the
            // current state before its text and visibility are set.
            if (mShowDownloadButtonView) {
                registerFwCallback();
                mBottomBannerDownloadBtn.setInitTextContent(mCupidPauseAd.getCreativeObject().getButtonTitle());
                mBottomBannerDownloadBtn.setVisibility(View.VISIBLE);
            } else {
                // The detail button needs a click URL; without one the banner shows only its
                // title.
                if (!StringUtils.isEmpty(mCupidPauseAd.getClickThroughUrl())) {
                    mBottomBannerDetailBtn.setVisibility(View.VISIBLE);
                    mBottomBannerDetailBtn.setText(mCupidPauseAd.getCreativeObject().getButtonTitle());
                }
            }
        }
    }

    protected void showDspLogoIfNeed() {
        if (StringUtils.isEmpty(mCupidPauseAd.getDspName()) || isInnerH5()) {
            mAdDspName.setVisibility(View.GONE);
        } else {
            mAdDspName.setVisibility(View.VISIBLE);
            mAdDspName.setText(mCupidPauseAd.getDspName());
            // A 0.5dp shadow offset 0.5dp down in 40% black keeps the name readable over light
            // images.
            mAdDspName.setShadowLayer(DensityUtil.dpToPxF(mContext, 0.5f), 0, DensityUtil.dpToPxF(mContext, 0.5f), 0x66000000);
        }
    }

    protected void showFeedbackIconIfNeed() {
        // With no feedback data the divider is hidden too, undoing showAdBadgeAndCloseIfNeed's
        // divider.
        if (CollectionUtils2.isEmpty(mCupidPauseAd.getFeedbackDatas()) || isInnerH5()) {
            mFeedbackIcon.setVisibility(View.GONE);
            mDividingLine.setVisibility(View.GONE);
        } else {
            mFeedbackIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void showLiveBannerAreaIfNeed() {
        if (mLiveBannerMgr != null) {
            mLiveBannerMgr.showLiveBannerAreaIfNeed();
        }
    }

    protected void showTwistGuideIfNeed() {
        // Non-rotation ads leave the guide untouched; rotation ads show it only when
        // canShowTwistGuide allows.
        if (isRotationAd()) {
            if (canShowTwistGuide()) {
                showTwistGuide();
            } else {
                hideTwistGuide();
            }
        }
    }

    /**
     * Gravity handling is intercepted until the sensor is registered again; the phone vibrates,
     * the interaction is triggered, and the sensor is unregistered so further twists during the
     * animation are not reported.
     */
    @Override
    public void triggerRotation() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "triggerRotation");
        mInterceptGravity = true;
        vibrate();
        if (mParentView != null) {
            mParentView.triggerLongTouchOrTwistAdInteraction(mCupidPauseAd);
        }
        /**
         * 动画展示过程中，旋转情况不上报
         */
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " triggerRotation  unRegisterSensorListenerIfNeed");
        unRegisterSensorListenerIfNeed();
    }

    /**
     * 设置广告数据
     */
    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> cupidad, int portMode) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "updateAdModel()  is cupidAd  empty ", cupidad == null, " portViewMode: ", portMode);
        mCupidPauseAd = cupidad;
        mPlayScreenMode = portMode;
        ViewUtils.goneView(mAdVolumeAndTipsLayout);
        initTwistGuide();
        WebViewUtils.preLoadWebByCupidAD(mContext, cupidad);
        updateBgAlpha();
        updatePauseLayoutSizeAndLocation();
        updatePreGifViewSizeAndLocation();

        mNeedDelayInitToLand = false;

        if (mLiveBannerMgr != null) {
            mLiveBannerMgr.updateAdModel(mCupidPauseAd, portMode);
        }

        // In half-screen, config can hold the ad back; mNeedDelayInitToLand records that and
        // nothing is loaded.
        if (!this.isCommonFull() && needHideHalfPauseAdByConfig()) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel. current is portrait and can't show pause ad by config");
            mNeedDelayInitToLand = true;
            return;
        }

        mPackageName = mCupidPauseAd.getCreativeObject().getPackageName();
        onPauseAdFetched(cupidad);
        checkTouchView();
        checkLongTouchView();
        // A fresh overlay manager replaces the old one only when this ad has a usable follow
        // overlay and an activity is available; otherwise the previous manager stays.
        if (canShowFollowOverlayAd(cupidad)) {
            if (mGphonePauseOverlayAdManager != null) {
                mGphonePauseOverlayAdManager.release();
            }
            if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                mGphonePauseOverlayAdManager = new GphonePauseOverlayAdManager((FragmentActivity) mAdInvoker.getActivity(), mAllAdContainer, mAdPresenter,
                        mScheduledAsyncTask, this, mIsFullScreen, portMode, mAdInvoker, cupidad);
            }
        }
    }

    /**
     * A bean for another download, or a null bean, sets state -2. Status -2, 1 or 0 also updates
     * the progress, and status 6 updates mPackageName so the launch and deeplink use the installed
     * package.
     */
    void updateDownloadButton(AdAppDownloadBean adAppDownloadBean) {
        if (mCupidPauseAd != null) {
            if (!isSameDownloadApk(adAppDownloadBean, mCupidPauseAd.getClickThroughUrl(), mCupidPauseAd.getCreativeObject().getPackageName())) {
                mBottomBannerDownloadBtn.setState(-2, true);
                return;
            }

            int appStatus = adAppDownloadBean.getStatus();
            mBottomBannerDownloadBtn.setState(appStatus, true);
            if (appStatus == -2
                    || appStatus == 1
                    || appStatus == 0) { //更新进度
                mBottomBannerDownloadBtn.setProgress(adAppDownloadBean.getProgress());
            } else if (appStatus == 6) { //已安装需唤起时，更新包名
                if (!StringUtils.isEmpty(adAppDownloadBean.getPackageName())) {
                    mPackageName = adAppDownloadBean.getPackageName();
                }
            }
        }
    }

    /**
     * 是否缓存img、gif质料资源完成
     */
    protected enum ResourceLoadStatus {
        DEFAULT, SUCCEED, FAILED;
    }

    @Override
    public void updateFullScreenStatus(boolean isFullScreen) {
        // The overlay manager is told too, so both use the same flag.
        mIsFullScreen = isFullScreen;
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.updateFullScreenStatus(isFullScreen);
        }
    }

    @Override
    public void updatePlayScreenMode(int playScreenMode) {
        // The new mode is passed to the banner and overlay managers, then the banner, bottom area,
        // feedback and twist guide are refreshed for it.
        mPlayScreenMode = playScreenMode;
        if (mLiveBannerMgr != null) {
            mLiveBannerMgr.setPlayScreenMode(mPlayScreenMode);
        }
        if (mGphonePauseOverlayAdManager != null) {
            mGphonePauseOverlayAdManager.setPlayScreenMode(mPlayScreenMode);
        }
        showLiveBannerAreaIfNeed();
        adjustBottomAreaSize();
        hideFeedbackViewIfPortraitPlayer();
        adjustTwistGuideSize();
    }

    protected boolean withinValidTimePeriod() {
        // Always false in this class, which keeps the twist guide hidden and the sensor off after
        // resume unless a subclass overrides it.
        return false;
    }

    private void adjustTwistGuideSize() {
        // Runs only for rotation ads with all guide views present; common full-screen uses a 30dp
        // bar and 12dp text, every other mode 23dp and 10dp.
        if (isRotationAd() && mTwistRootLayout != null && mTwistTips != null && mUpLottieView != null && mDownLottieView != null) {
            RelativeLayout.LayoutParams upperLayoutParams = (RelativeLayout.LayoutParams) mTwistRootLayout.getLayoutParams();
            RelativeLayout.LayoutParams lottieUpLayoutParams = (RelativeLayout.LayoutParams) mUpLottieView.getLayoutParams();
            RelativeLayout.LayoutParams lottieDownLayoutParams = (RelativeLayout.LayoutParams) mDownLottieView.getLayoutParams();
            if (isCommonFull()) {
                upperLayoutParams.height = DensityUtil.dpToPx(mContext, 30F);
                mTwistTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                lottieUpLayoutParams.width = DensityUtil.dpToPx(mContext, 20F);
                lottieUpLayoutParams.height = DensityUtil.dpToPx(mContext, 7F);
                lottieDownLayoutParams.width = DensityUtil.dpToPx(mContext, 17F);
                lottieDownLayoutParams.height = DensityUtil.dpToPx(mContext, 17F);
            } else {
                upperLayoutParams.height = DensityUtil.dpToPx(mContext, 23F);
                mTwistTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                lottieUpLayoutParams.width = DensityUtil.dpToPx(mContext, 16F);
                lottieUpLayoutParams.height = DensityUtil.dpToPx(mContext, 5F);
                lottieDownLayoutParams.width = DensityUtil.dpToPx(mContext, 14F);
                lottieDownLayoutParams.height = DensityUtil.dpToPx(mContext, 14F);
            }
            mTwistRootLayout.setLayoutParams(upperLayoutParams);
            mUpLottieView.setLayoutParams(lottieUpLayoutParams);
            mDownLottieView.setLayoutParams(lottieDownLayoutParams);
        }
    }

}
