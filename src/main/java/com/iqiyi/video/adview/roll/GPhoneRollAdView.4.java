package com.iqiyi.video.adview.roll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.vertical.AdBannerView;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;

import app.player.util.DeviceUtils2;
import app.talritia.TalriTiaHelper;
import ui.immersive.NotchUtils;

@Deprecated
public class GPhoneRollAdView implements IRollAdView
{
    private final Context mContext;

    // TODO so many view,suggest a ViewCollection
    private View mAllAdContainer;
    private final View mPreAdViewContainer;
    private AdDraweView mPreviouslyOverlayView;
    private SkipRollAdView mSkipPreAdView;
    private TextView mAdDspName;// 广告商投放的提供商名字
    private RelativeLayout mBottomArea;
    private RelativeLayout mTopArea;
    private TextView mAdCountTime;// 剩余时间
    private TextView mAdCountTimeForMiniMode;// 剩余时间
    private TextView mAdPlayBtn;// 播放按钮
    private TextView mAdVolumeBtn;// 音量按钮
    private TextView mAdScreenConfigBtn;// 全屏按钮
    private TextView mAdBackBtn;// 回退按钮
    private RelativeLayout mContainerForNormalMode;
    private RelativeLayout mContainerForMiniMode;
    private RelativeLayout mRollRootView;
    private EventRelativeLayout mContainerWrapper;//手势事件分发VIEW
    private FrameLayout mH5Container;
    private FrameLayout mGuideContainer;// 引导点击二维码/摇一摇图层
    private ShakeGuideImpl mShakeGuideImpl = null;
    private DrawTouchFrameLayout mFilterAdView;
    private RelativeLayout mPreviouslyOverlayLayout;//加入这层布局来保持跟上一个广告兼容
    private TextView mAdSkipText;// 跳过广告
    private TextView mAdSkipDivider;// 跳过广告的竖线
    private TextView mAdBackBtnForMiniMode;// 迷你模式回退按钮
    private RelativeLayout mEmbeddedViewLayout;
    private TextView mAdDetails;
    private RelativeLayout mAdDetailsLayout;
    private DownloadButtonView mDownloadButtonView;
    private TextView mAdDetailsTip;
    private TextView mVipAdDetails;
    private LinearLayout mVipInfoLayout;//VIP信息区域
    private LinearLayout mAdTrueViewLayout;//TRUEVIEW信息区域
    private LinearLayout mAdSkipLayout;//跳过按钮 SKIP 区域
    private LinearLayout mCustomTRRViewLayout;
    private TextView mAdTrueViewSkipAbleTime;// TRUEVIEW 倒计时
    private TextView mAdTrueViewText;//TRUEVIEW 下方文字
    private TextView mAdTrueViewClickBtn;
    private View mVipCloseExpand;// VIP收起广告按钮
    private TextView mVipCountTime;// VIP倒计时
    private TextView mVipRecomText;// VIP推荐语
    private AdDraweView mImgAdDraweView;//图片广告View
    private RelativeLayout mImgAdLayout;//图片广告Layout
    private RelativeLayout mAppDownloadLayout;// 应用下载的弹窗
    private TextView mAdAppDownloadOKBtn;
    private TextView mAdAppDownloadCancealBtn;

    // Used to expand or fold the detail.
    private Animation foldAnimation;
    private Animation expandAnimation;

    private RollCouponHelper mCouponAnimatorHelper;

    private RollExtraView mExtraView;
    private RollAdLiveMgr mRollAdLiveMgr;
    private SubscribeView mSubscribeView;

    private VRSubject mSubject;
    private RollAnimationView mRollAnimationView;
    private RollDownloadView mRollDownloadView;
    private RelativeLayout mAnimationLayout;//广告打开App的动画遮罩层

    // Data section
    private CupidAD<PreAD> mCupidAd;
    private boolean mIsVerticalFullScreen = false; // 是否是竖版全屏
    private boolean mIsMute;
    private boolean mIsVR;

    public boolean mIsEnableImmersive = false;// 是否使用沉浸式状态栏
    private boolean mIsCutout = false;
    public final View.OnClickListener bgOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleBgClick();
        }
    };
    private int mTopImmersive = -1;
    private boolean isShakeJumped = false; // 摇一摇跳转标志

    // The ad presenter controller the business
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private IAdInvoker mAdInvoker;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    private boolean mIsMultiProportionVideo = false;

    private RollExtraView.OnExtraViewListener mOnExtraViewListener;
    private RollExtraView.OnClickAreaListener mOnClickAreaListener;
    private RollVerticalBannerView mRollVerticalBannerView;
    private HorizontalBannerAdView mHorBannerView;
    private boolean mIsFullScreen;
    private int mPlayScreenMode;
    private int mVideoResourceMode;

    /**
     * Finds every child view, builds the helper views that depend on them, and wires the
     * listeners. The presenter, invoker, statistics tool, screen mode and full-screen state must
     * already be set, because the helpers copy them at construction.
     */
    private void initAdView() {
        // The root is looked up on mAllAdContainer directly; the remaining lookups go through
        // findViewById.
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

        // The coupon helper must exist before SkipRollAdView, which takes it as a constructor
        // argument; the live manager is needed there for the same reason.
        mCouponAnimatorHelper = new RollCouponHelper(mAdSkipLayout, mIPlayerStatisticsTool);

        mRollAdLiveMgr = new RollAdLiveMgr(mContext, (ViewGroup) mPreAdViewContainer, mAdDetails, mAdInvoker, mIsFullScreen, this);
        mSkipPreAdView = new SkipRollAdView(mContext, mAllAdContainer, mPreAdViewContainer, this, mAdInvoker, mQYAdPresenter,
                mIPlayerStatisticsTool, mCouponAnimatorHelper, mRollAdLiveMgr, mPlayScreenMode, mIsFullScreen);
        mSubscribeView = new SubscribeView(mContext, (RelativeLayout) findViewById(R.id.vip_ad_subscribe_select_layout), this);
        // Dereferences mAdInvoker with no null check, so this method needs a non-null invoker.
        mSubscribeView.setPlayerInfo(mAdInvoker.getPlayerInfo());

        mRollDownloadView = new RollDownloadView(mContext, mDownloadButtonView, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mIsFullScreen, this);
        mRollDownloadView.setAdEventProperty("play_button");

        mAnimationLayout = findViewById(R.id.animation_layout);
        mRollAnimationView = new RollAnimationView(mContext, mAnimationLayout, this, mAdInvoker);

        AdBannerView adBannerView = findViewById(R.id.roll_vertical_banner);
        RollVerticalBannerView.AdBannerViewCallback adBannerViewCallback = new RollVerticalBannerView.AdBannerViewCallback() {
            // The banner counts as showing only while the pre-ad container is visible.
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

        // Immersive mode, cutout and status bar height are read once here. The screen switch
        // handler below may later force immersive mode on.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mIsCutout = NotchUtils.hasCutout(mPreAdViewContainer);
        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);

        foldAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_expand);
        // Consuming every touch on the container keeps taps from falling through to the player
        // views underneath while the ad is shown; only child views with their own listeners react.
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mFilterAdView.setOnClickListener(bgOnClickListener);

        // After updating the button, observer code 2 is sent to the VR subject; the volume button
        // sends 1.
        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePlayBtnStatus(true);
                if (mSubject != null) {
                    mSubject.notifyObservers(2);
                }
            }
        });
        mVipCloseExpand.setOnClickListener(closeAdListener);
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBtnClick();
            }
        });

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
                // The detail entries use two click areas: 13 for the vertical banner card and 12
                // for its button.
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

        // Full-screen taps count as clicks only for interactive styles 0 and 2. A missing ad or
        // creative gives false.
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
        // The extra view may not exist yet. In that case the listeners are only kept in the fields
        // and are not attached here.
        if (mExtraView != null) {
            mExtraView.setExtraListener(mOnExtraViewListener);
            mExtraView.setOnClickAreaListener(mOnClickAreaListener);
        }

        mAdSkipText.setText(R.string.player_ad_skip);

        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdDetails.setOnClickListener(detailOnClickListener);

        mAdSkipDivider.setVisibility(View.GONE);

        mAdSkipText.setVisibility(View.GONE);

        mAdScreenConfigBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mQYAdPresenter != null) {
                            //垂直全屏广告，并且服务端是多区域播放模式
                            if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                                // Mode 2 together with full screen is what
                                // AdPlayDataUtils.isVerticalFullMode is asked to evaluate on the
                                // next line.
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
        // The screen button image is updated before the mute state is applied, so both reflect the
        // current mode when the view first appears.
        updateChangeScreenBgImg();
        mIsMute = isMute();
        // Passing false applies the current mute state to the UI without counting it as a user
        // toggle; the volume button below passes true.
        setAdMute(mIsMute, false);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the cached flag, so mIsMute must track every change made through
                // setAdMute.
                setAdMute(!mIsMute, true);
                if (mSubject != null) {
                    mSubject.notifyObservers(1);
                }
            }
        });


        // Null listeners on the TrueView text, the countdown and the VIP area make taps on them do
        // nothing.
        mAdTrueViewText.setOnClickListener(null);
        mAdTrueViewClickBtn.setOnClickListener(closeAdListener);
        mAdTrueViewSkipAbleTime.setOnClickListener(null);
        mVipInfoLayout.setOnClickListener(null);

        mAppDownloadLayout.setVisibility(View.GONE);
        // Tapping the dialog background dismisses it the same way as the cancel button: playback
        // is resumed and the dialog is hidden.
        mAppDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // Returns true so touches on the download dialog never reach the ad behind it; taps on its
        // background still reach the click listener registered above.
        mAppDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Cancel resumes playback through pauseOrResume(false) before hiding the dialog, so the ad
        // does not stay paused after the user declines.
        mAdAppDownloadCancealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // If there is no presenter, the size stays 0 by 0 and changeVideoSize receives zero
        // dimensions.
        int screenWidth = 0;
        int screenHeight = 0;

        if (mQYAdPresenter != null) {
            screenWidth = mQYAdPresenter.getPlayerWidth();
            screenHeight = mQYAdPresenter.getPlayerHeight();
        }
        changeVideoSize(mIsVR, mIsFullScreen, screenWidth, screenHeight);

        // Elder mode adds an accessibility description to the back button.
        if (TalriTiaHelper.isTalriTia()) {
            mAdBackBtn.setContentDescription(PlayerGlobals.appContext.getString(R.string.player_roll_ad_back));
        }
    }

    /**
     * Mini mode has its own back button and countdown. The back button may be absent from the
     * layout, so its listener is attached only when it is found.
     */
    private void initAdViewForMiniMode() {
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

    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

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
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "onActivity: Resumed ", activity);
                // Resumes the shake guide only when returning to a player activity after a shake
                // jump, then clears the flag so later resumes do not restart it.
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
                // The flag is left set on pause, so the matching resume can still find it and
                // restart the guide.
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

        // The lifecycle callbacks are registered only when the application context really is an
        // Application; otherwise shake guide pause and resume never happen.
        if (getApplicationContext(mContext) instanceof Application) {
            ((Application) getApplicationContext(mContext)).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

}
