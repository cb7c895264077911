/*
 * Runs the skippable pre-roll ad overlay. It covers the top and bottom skip countdowns, a
 * landscape app banner that folds down to its icon, the award banners, the skip guide and, in
 * full-screen common mode, a side web page that narrows the video. The parent roll ad view hands
 * in each ad through updateAdModel and then processDeliverType, calls updateAdCountTime on each
 * countdown tick, calls changeVideoSize on rotation and calls onPreAdEnd when the ad finishes.
 * Most decisions read the current mCupidAd together with the parent view's state, and onPreAdEnd
 * clears the ad and the per-ad user choices. Full-banner show time is summed across hides, so a
 * banner that is hidden and shown again for the same ad only gets the time left from five seconds.
 */
package com.iqiyi.video.adview.roll;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

/**
 * SkipRollAdView
 *
 * @deprecated
 */
@Deprecated
public class SkipRollAdView {

    private static final String TAG = "{SkipRollAdView}";
    /**
     * Cap, in ms, on how long the full-size banner may show for one ad. updateSkipLandBanner
     * subtracts the time already shown, and with less than 500 ms left it draws only the folded
     * icon form.
     */
    private static final int SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS = 5000;

    private Context mContext;
    private View mAllAdContainer;
    private View mPreAdViewContainer;
    private ViewGroup mAdWebviewContainer;
    private DrawTouchFrameLayout mFilterAdView;
    private RelativeLayout mBottomDetailsLayout;
    private TextView mAdDetails;
    private LinearLayout mSkipPreAdLayout;
    private TextView mSkipPreAdTotalAccount;
    private TextView mSkipPreAdDivider;
    private TextView mSkipPreAdLeftTimeDescription;
    private TextView mTopCircleSkipTimeAccount;
    private LinearLayout mBottomSkipLayout;
    private TextView mBottomSkipDescription;
    private RelativeLayout mSkipPreAdLandBannerLayout;
    private AdDraweView mSkipPreAdBannerIcon;
    private TextView mSkipPreAdBannerTitle;
    private TextView mBannerDetailBtn;
    private DownloadButtonView mBannerDownloadButtonView;
    private TextView mSkipPreAdBannerDescription;
    private TextView mSkipPreAdBannerCornerIcon;

    private RelativeLayout mAwardAdBannerLayout;
    private TextView mAwardAdBannerTitle;
    private TextView mAwardAdBannerDescription;
    private RelativeLayout mAwardAdBannerNewLayout;
    private AdDraweView mAwardAdNewIcon;
    private TextView mAwardAdNewTitle;
    private AdDraweView mAwardAdNewGifIcon;
    private TextView mAwardAdNewDescription;

    private AdDraweView mAwardNewDefaultArrow;
    private TextView mAwardNewWhiteArrow;
    private TextView mAwardNewAppName;

    /**
     * Full-banner milliseconds already shown for the current ad. The fold runnable and
     * removeSkipPreAdBanner add to it. updateAdModel, hideAdViews, resetSkipPreAdBannerStatus and
     * processDeliverType for types other than 6 reset it to zero.
     */
    private int mSkipAdBannerShowTimeMillis;
    /**
     * True from the moment the full-width banner is shown until it folds or is removed; while it
     * is true, a fold is pending on mFoldBannerHandler.
     */
    private boolean mSkipAdFullBannerShowing;
    /**
     * Wall-clock start of the current full-banner period; only a later current time adds anything
     * to the shown total.
     */
    private long mBeginShowBannerTimeStamp;
    /**
     * Set by onAdCallbackShowPreAdGuide and cleared for each new ad; while it is true, each
     * skippable countdown tick shows the guide and hides the banners.
     */
    private boolean mShowingPreAdGuide = false;

    //引导试听、试看控件
    private SkipGuideView mSkipGuideView;
    private GPhoneRollAdView mParentPreAdView;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private RollCouponHelper mCouponAnimatorHelper;
    private RollAdLiveMgr mRollAdLiveMgr;
    private RollAttachCreativeMgr mRollAttachCreativeMgr;
    /**
     * Screen mode checked with AdPlayDataUtils.isCommonMode and isVerticalMode; the side web page
     * logic only runs in common mode.
     */
    private int mPlayScreenMode;
    /**
     * Last known full-screen state; changeVideoSize compares the new value against it to detect a
     * real switch.
     */
    private boolean mIsFullScreen;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Set by processDeliverType for any deliver type other than 6 and cleared by hideAdViews; only
     * while it is set can the top skip area with the total counter become clickable.
     */
    private boolean mHaveCommonAd;

    //贴片内嵌webview相关
    private RelativeLayout mAdWebviewLayout;
    /**
     * Created lazily by initLandWebviewIfNeed and reused across ads; it is released at the end of
     * each hide animation.
     */
    private RollLandWebview mRollLandWebview;
    /**
     * Becomes true as soon as the show animation starts and false as soon as the hide animation
     * starts, so it does not wait for either animation to finish.
     */
    private boolean mLandWebviewShowing;
    private ImageView mWebviewFoldClose;
    /**
     * True only while a show or hide width animation is running; rotation is intercepted and the
     * tick-driven close is skipped while it is set.
     */
    private boolean isPlayingLandWebviewAnimation;
    /**
     * Width of the side web page in dp; the video itself shrinks by 270 dp when the page opens.
     */
    private static final int ROLL_LAND_WEBVIEW_WIDTH_DP = 260;
    /**
     * Set when the user closes the portrait web page; checkLandAdWebview then never auto-opens the
     * side page for this ad, and onPreAdEnd clears it.
     */
    private boolean mUserClosedPortraitAdWebview;
    /**
     * Set by the side page's close button with the same effect as the portrait flag for the rest
     * of the current ad.
     */
    private boolean mUserClosedLandWebview;

    /**
     * Deliver type of the current ad. Type 0 takes the coupon countdown path in updateAdCountTime,
     * and type 6 takes the banner path in processDeliverType.
     */
    private int mDeliverType;
    /**
     * True while the skip guide is shown; it stops the landscape and award banners from
     * reappearing on rotation or resume.
     */
    private boolean skipPreAdGuideIsShowing;
    private CupidAD<PreAD> mCupidAd;
    private int mSlotType = -100;
    /**
     * Stored through isMultiProportionVideo. Without portrait-page info it hides the landscape
     * banner, and in vertical mode it gives the bottom buttons their landscape order.
     */
    private boolean mIsMultiProportionVideo = false;

    /**
     * A Handler built with no arguments posts to the looper of the thread that builds this object,
     * so the fold runs on that thread.
     */
    private Handler mFoldBannerHandler = new Handler();
    /**
     * Runs when the full banner's remaining time is used up. It shrinks the banner to its icon
     * form and adds the full-size time just spent to the total, so a later re-show only gets what
     * is left.
     */
    private Runnable mFoldBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSkipPreAdLandBannerLayout != null) {
                startFoldBannerAnimation();
                mSkipAdFullBannerShowing = false;
                // Adds nothing if the clock reads earlier than the start stamp, so the total never
                // goes down.
                if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                    mSkipAdBannerShowTimeMillis += (System.currentTimeMillis() - mBeginShowBannerTimeStamp);
                }
            }
        }
    };

    /**
     * Shared by the landscape banner body and its detail button. It picks the event label, builds
     * the click parameters from the current ad and player info, and dispatches the click; it does
     * nothing when no ad is set.
     */
    private View.OnClickListener mPreAdBannerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCupidAd == null) {
                return;
            }
            PlayerInfo playerInfo = null;
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            // Default parameters pass false as the third flag, and the last argument is the
            // negation of the parent's cloud-game button state.
            PlayerCupidAdParams cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo,
                    false, !mParentPreAdView.isCloudGameButton());
            int id = v.getId();
            // Both detail-button ids count as button clicks; any other view, such as the banner
            // layout itself, counts as a graphic click.
            if (id == R.id.skip_pre_ad_banner_detail || id == R.id.live_banner_detail) {
                mParentPreAdView.skipPreAdClickEventType("play_button_banner");
            } else {
                mParentPreAdView.skipPreAdClickEventType("play_graphic_banner");
                // Only for direct-download ads clicked on the graphic, the parameters are rebuilt
                // with the third flag set to true.
                if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    cupidAdParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo,
                            true, !mParentPreAdView.isCloudGameButton());
                }
            }
            // When the ad enables both the web page and the download and the parent reports
            // download state 2, the web page flag is switched off before the click is dispatched.
            if (cupidAdParams.mEnableWebviewForDownloadTypeAd && cupidAdParams.mEnableDownloadForDownloadTypeAd
                    && mParentPreAdView != null && mParentPreAdView.getCurrentFwDownloadState() == 2) {
                //不需要再打开webview
                cupidAdParams.mEnableWebviewForDownloadTypeAd = false;
            }
            CupidClickEvent.onAdClicked(mContext, cupidAdParams, mAdInvoker);
        }
    };

    /**
     * The guide view is attached to the skip_pre_guide_anchor inside the ad container. initView
     * then looks up the overlay views; it reads mContext, mAdInvoker, mAdPresenter,
     * mIPlayerStatisticsTool and mParentPreAdView, so those must be assigned first. The creative
     * manager is built only when the invoker has an activity.
     */
    SkipRollAdView(Context context, View rootView, View preAdViewContainer, GPhoneRollAdView parentView,
                   IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool iPlayerStatisticsTool,
                   RollCouponHelper couponAnimatorHelper, RollAdLiveMgr rollAdLiveMgr, int playScreenMode, boolean isFullScreen) {
        mContext = context;
        mAllAdContainer = rootView;
        mPreAdViewContainer = preAdViewContainer;
        mParentPreAdView = parentView;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mIPlayerStatisticsTool = iPlayerStatisticsTool;
        mCouponAnimatorHelper = couponAnimatorHelper;
        ViewGroup mPreGuideAncher = (ViewGroup) preAdViewContainer.findViewById(R.id.skip_pre_guide_anchor);
        mSkipGuideView = new SkipGuideView(this, parentView, adInvoker, adPresenter, iPlayerStatisticsTool, context, mPreGuideAncher);
        initView();
        if (adInvoker != null && adInvoker.getActivity() != null) {
            View creativeContainer = rootView.findViewById(R.id.creative_container);
            // The creative container stub is inflated only when the container is not already in
            // the tree, so building this view a second time reuses the inflated container.
            if (creativeContainer == null) {
                ViewStub creativeStub = (ViewStub) rootView.findViewById(R.id.creative_container_stub);
                if (creativeStub != null) {
                    creativeStub.inflate();
                    creativeContainer = rootView.findViewById(R.id.creative_container);
                }
            }
            // The activity is cast to FragmentActivity, so this branch needs the host activity to
            // be a fragment activity.
            mRollAttachCreativeMgr = new RollAttachCreativeMgr((FragmentActivity) mAdInvoker.getActivity(),
                    (RelativeLayout) creativeContainer, mAdDetails, mParentPreAdView.isFullScreen(), mParentPreAdView.getPlayScreenMode(),
                    adInvoker, adPresenter);
        }
        mRollAdLiveMgr = rollAdLiveMgr;
        mPlayScreenMode = playScreenMode;
        mIsFullScreen = isFullScreen;
        mScheduledAsyncTask = adInvoker.getScheduledAsyncTask();
    }

    /**
     * After this, checkLandAdWebview keeps the side page closed for the current ad until
     * onPreAdEnd clears the flag.
     */
    void onUserClosedPortraitAdWebview() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onUserClosedPortraitAdWebview");
        mUserClosedPortraitAdWebview = true;
    }

    void release() {
    }

    /**
     * Hides the banner and guide through the show=false path, zeroes the banner time total and
     * drops any pending guide request.
     */
    void resetAdStatus() {
        showSkipRollAd(false);
        resetSkipPreAdBannerStatus();
        mShowingPreAdGuide = false;
    }

    /**
     * Kept locally for the common/vertical checks and forwarded to the creative manager when it
     * exists.
     */
    void setPlayScreenMode(int playScreenMode) {
        mPlayScreenMode = playScreenMode;
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.setPlayScreenMode(playScreenMode);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.setIsFullScreen(isFullScreen);
        }
    }

    /**
     * Returns early without a container, which leaves every view field null. The banner's download
     * button is wrapped in a RollDownloadView labelled as a button-banner event, the banner body
     * and detail button share mPreAdBannerClickListener, and both award layouts forward taps to
     * the parent with the graphic-banner label and value 10.
     */
    private void initView() {
        if (mPreAdViewContainer == null) {
            return;
        }

        mFilterAdView = (DrawTouchFrameLayout) mPreAdViewContainer.findViewById(R.id.filter_view_land_pre_ad);
        mBottomDetailsLayout = (RelativeLayout) mPreAdViewContainer
                .findViewById(R.id.btn_ads_bottom_detail_layout);
        mAdDetails = (TextView) mPreAdViewContainer
                .findViewById(R.id.btn_ads_detail);

        mSkipPreAdLayout = (LinearLayout) mPreAdViewContainer
                .findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mSkipPreAdTotalAccount = (TextView) mPreAdViewContainer
                .findViewById(R.id.account_ads_time_pre_ad);

        mSkipPreAdDivider = (TextView) mPreAdViewContainer
                .findViewById(R.id.common_pre_ad_divider);
        mSkipPreAdLeftTimeDescription = (TextView) mPreAdViewContainer
                .findViewById(R.id.skip_ads_pre_ad);

        mTopCircleSkipTimeAccount = (TextView) mPreAdViewContainer
                .findViewById(R.id.multi_skip_pre_ad_time_account_circle);
        // Clears any listener, so the circular countdown does not react to taps.
        mTopCircleSkipTimeAccount.setOnClickListener(null);

        mBottomSkipLayout = (LinearLayout) mPreAdViewContainer
                .findViewById(R.id.multi_skip_roll_ad_bottom_layout);
        mBottomSkipDescription = (TextView) mPreAdViewContainer
                .findViewById(R.id.multi_skip_roll_ad_bottom_description);

        mSkipPreAdLandBannerLayout = (RelativeLayout) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_land_banner_layout);
        mSkipPreAdBannerIcon = (AdDraweView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_icon);
        mSkipPreAdBannerTitle = (TextView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_title);
        mBannerDetailBtn = (TextView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_detail);
        mBannerDownloadButtonView = (DownloadButtonView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_download_button_view);
        mBannerRollDownloadView = new RollDownloadView(mContext, mBannerDownloadButtonView, mAdInvoker, mAdPresenter, mIPlayerStatisticsTool, mParentPreAdView.isFullScreen(), mParentPreAdView);
        mBannerRollDownloadView.setAdEventProperty("play_button_banner");
        mSkipPreAdBannerDescription = (TextView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_detail_description);
        mSkipPreAdBannerCornerIcon = (TextView) mPreAdViewContainer.findViewById(R.id.skip_pre_ad_banner_corner_icon);
        mSkipPreAdLandBannerLayout.setOnClickListener(mPreAdBannerClickListener);
        mBannerDetailBtn.setOnClickListener(mPreAdBannerClickListener);
        mBannerRollDownloadView.notifySetClickListener();
        // At this point mCupidAd is still null, so this call can only hide the banner for
        // portrait-page viewports 3 or 4 or for multi-proportion video.
        updateSkipLandBanner(mParentPreAdView.isFullScreen());

        mAwardAdBannerLayout = (RelativeLayout) mPreAdViewContainer.findViewById(R.id.award_ad_land_banner_layout);
        mAwardAdBannerTitle = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_title);
        mAwardAdBannerDescription = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_detail_description);
        mAwardAdBannerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mParentPreAdView.handleClickDetails("play_graphic_banner", 10);
            }
        });
        mAwardAdBannerNewLayout = (RelativeLayout) mPreAdViewContainer.findViewById(R.id.award_ad_land_banner_layout_new);
        mAwardAdBannerNewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mParentPreAdView.handleClickDetails("play_graphic_banner", 10);
            }
        });
        mAwardAdNewIcon = (AdDraweView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_icon_new);
        mAwardAdNewTitle = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_title_new);
        mAwardAdNewGifIcon = (AdDraweView) mPreAdViewContainer.findViewById(R.id.award_ad_new_gif_icon);
        mAwardAdNewDescription = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_award_title_new);
        mAwardNewDefaultArrow = (AdDraweView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_arrow_icon_new);
        mAwardNewWhiteArrow = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_banner_arrow_icon_white);
        mAwardNewAppName = (TextView) mPreAdViewContainer.findViewById(R.id.award_ad_new_app_name);
    }

    /**
     * With show true and an ad set, the detail button appears only when the parent has a valid
     * click URL and is not showing a download button. With show false, or with no ad, the top area
     * stops taking taps and the banner and guide are hidden.
     */
    void showSkipRollAd(boolean show) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " showSkipRollAd : ", show);
        // Posts the parent's common click-area runnable, so it runs on a later turn of this view's
        // UI queue rather than inside this call.
        mPreAdViewContainer.post(mParentPreAdView.mCommonClickArea);
        // Made visible in both branches; updateTopSkipTime may hide it again on the next tick.
        mSkipPreAdLayout.setVisibility(View.VISIBLE);
        if (show && null != mCupidAd) {
            mSkipPreAdLayout.setOnClickListener(null);
            mFilterAdView.setOnClickListener(null);
            if (mParentPreAdView.clickUrlIsValid() && !mParentPreAdView.showDownloadButtonView()) {
                mAdDetails.setVisibility(View.VISIBLE);
                mAdDetails.setOnClickListener(mParentPreAdView.detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setText(mParentPreAdView.getDetailButtonText());
            } else {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            mSkipPreAdLayout.setOnClickListener(null);
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            mSkipGuideView.showOrHideGuide(false);
            skipPreAdGuideIsShowing = false;
        }
    }

    /**
     * A live-banner value of 0 or more marks a live banner; a missing ad or creative counts as
     * none, so negative values mean no live banner.
     */
    private boolean hasLiveAd() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            return mCupidAd.getCreativeObject().getLiveBanner() >= 0;
        }
        return false;
    }

    private void resetSkipPreAdBannerStatus() {
        mSkipAdBannerShowTimeMillis = 0;
    }

    /**
     * Called on each countdown tick. Deliver type 0 only refreshes the top total counter and the
     * bottom text. Other types run the full skip update, and in full-screen common mode they close
     * the side web page when currentTime reaches 2, unless a width animation is running.
     */
    void updateAdCountTime(int currentTime) {
        if (mDeliverType == 0) {
            updateSkipAbleTimeWithCoupon(currentTime);
            return;
        }
        updateSkipAbleTime(currentTime);
        if (mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode) && currentTime == 2) {
            if (mLandWebviewShowing && !isPlayingLandWebviewAnimation) {
                resetAdSizeAndHideWebview(0);
            }
        }
    }

    /**
     * Installs a new ad: clears the guide request and the banner total, copies the deliver and
     * slot types, and passes the ad to the guide and the banner download view. A null ad is
     * ignored. isChange gates the creative manager update and the side page check, which may open,
     * reload or close the page for the new ad.
     */
    void updateAdModel(CupidAD<PreAD> cupidAD, boolean isChange) {
        if (cupidAD != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " updateAdModel. adId:", cupidAD.getAdId());
            mCupidAd = cupidAD;
            mShowingPreAdGuide = false;
            mSkipAdBannerShowTimeMillis = 0;
            mDeliverType = mCupidAd.getDeliverType();
            if (mCupidAd.getCreativeObject() != null) {
                mSlotType = mCupidAd.getCreativeObject().getSlotType();
            }
            mSkipGuideView.updateAdModel(cupidAD);
            mBannerRollDownloadView.updateAdModel(mCupidAd);
            if (mRollAttachCreativeMgr != null && isChange) {
                mRollAttachCreativeMgr.updateAdModel(cupidAD);
                mRollAttachCreativeMgr.updateAdModel(cupidAD);
            }
            if (isChange && mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                checkLandAdWebview();
            }
        }
    }

    /**
     * Must follow updateAdModel, because it dereferences mCupidAd's creative object. Type 6
     * rebuilds the landscape and award banners. Any other type marks a common ad, hides the banner
     * and zeroes its total, makes the top area run the parent's skip action, refreshes coupons and
     * posts the parent's common area.
     */
    void processDeliverType(int deliverType, boolean needFetchCoupon) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " processDeliverType");
        mDeliverType = deliverType;
        if (deliverType != 6) {
            mHaveCommonAd = true;
        }
        showSkipRollAd(true);
        skipPreAdGuideIsShowing = false;
        if (mParentPreAdView != null) {
            String detailButtonText = mParentPreAdView.getDetailButtonText();
            mParentPreAdView.showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(detailButtonText) ? "" : detailButtonText);
            // Type 6 shows banners instead of the clickable top skip area; the other types get the
            // coupon and skip-area wiring below.
            if (deliverType == 6) {
                updateSkipLandBanner(mParentPreAdView.isFullScreen());
                updateAwardBanner(mParentPreAdView.isFullScreen());
            } else {
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
                mSkipAdBannerShowTimeMillis = 0;
                mSkipPreAdLayout.setOnClickListener(mParentPreAdView.skipLayoutOnClickListener);
                updateCouponStatus(needFetchCoupon);
                mParentPreAdView.postCommonArea();
            }
        }
    }

    /**
     * 横竖屏切换时调用，可以在此方法中插入一些根据当前横竖屏状态调整的逻辑
     */
    void changeVideoSize(boolean isFullScreen) {
        // Banners, guide and bottom buttons are refreshed first. The stored full-screen flag is
        // overwritten only after the comparison below, so that comparison sees the previous state.
        updateSkipLandBanner(isFullScreen);
        updateAwardBanner(isFullScreen);
        mSkipGuideView.changeVideoSize(isFullScreen);
        adjustBottomDetailAndSkipButton(isFullScreen);
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.changeVideoSize(isFullScreen, mParentPreAdView.getPlayScreenMode());
        }
        // Example: stored false and argument true marks a switch into full screen, which schedules
        // the side page check; equal values skip the web page handling entirely.
        boolean screenModeChanged = isFullScreen != mIsFullScreen;
        mIsFullScreen = isFullScreen;
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            if (screenModeChanged) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "changeVideoSize. changeDifferent. change to:", mIsFullScreen);
                if (isFullScreen) {
                    if (mBottomDetailsLayout != null) {
                        // Posted, so checkLandAdWebview runs after the pending layout pass, when
                        // the container has its full-screen size, which the open animation reads.
                        mBottomDetailsLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                checkLandAdWebview();
                            }
                        });
                    }
                } else {
                    // Leaving full screen only sends presenter UI event 20 with an empty map.
                    mAdPresenter.adUIEventWithMapParams(20, new HashMap<>());
                }
            }
        }
    }

    /**
     * In full-screen common mode with the side page open, back is consumed. The page closes with
     * action 1, which sends presenter UI event 1 50 ms after the close animation ends.
     */
    boolean consumeBackEvent() {
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode) && mIsFullScreen && mLandWebviewShowing) {
            resetAdSizeAndHideWebview(1);
            return true;
        }
        return false;
    }

    /**
     * Only ads with auto-open type 2 and a non-empty auto-open URL can block a rotation, and only
     * a turn to portrait. It intercepts while a width animation runs, or when the page is open,
     * where it starts closing the page with action 2; that action sends presenter UI event 1 after
     * the animation.
     */
    boolean needInterceptGravity(boolean changeToLand) {
        if (mCupidAd == null || mCupidAd.getAutoOpenFullScreenType() != 2 || StringUtils.isEmpty(mCupidAd.getAutoOpenUrl())) {
            return false;
        }
        if (changeToLand) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "needInterceptGravity change to land. do not intercept");
            return false;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "needInterceptGravity change to portrait. mLandWebviewShowing:", mLandWebviewShowing,
                "; isPlayingLandWebviewAnimation:", isPlayingLandWebviewAnimation);
        if (isPlayingLandWebviewAnimation) {
            return true;
        }
        if (mLandWebviewShowing) {
            resetAdSizeAndHideWebview(2);
            return true;
        }
        return false;
    }

    /**
     * Clears per-ad state so the next ad starts fresh. The banner is removed and its total zeroed,
     * the award banners and guide are hidden and the web container is hidden. In full-screen
     * common mode an open side page is animated closed. Finally the user-close flags, the ad and
     * the multi-proportion flag are cleared.
     */
    void onPreAdEnd() {
        removeSkipPreAdBanner();
        resetSkipPreAdBannerStatus();
        mAwardAdBannerLayout.setVisibility(View.GONE);
        mAwardAdBannerNewLayout.setVisibility(View.GONE);
        mSkipGuideView.onPreAdEnd();
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.onPreAdEnd();
        }
        if (mAdWebviewContainer != null) {
            mAdWebviewContainer.setVisibility(View.GONE);
        }
        if (mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            if (mLandWebviewShowing) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onPreAdEnd isFullScreen. resetAdSizeAndHideWebview");
                resetAdSizeAndHideWebview(0);
            }
        }
        mUserClosedPortraitAdWebview = false;
        mUserClosedLandWebview = false;
        mCupidAd = null;
        mIsMultiProportionVideo = false;
    }

    /**
     * Hides every countdown and banner view. Removing the banner first adds its shown time, and
     * then the total is zeroed anyway. Clearing mHaveCommonAd makes the top area fall back to the
     * circular countdown until processDeliverType runs again.
     */
    void hideAdViews() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " hideAdViews");
        if (mSkipPreAdLayout != null) {
            mSkipPreAdLayout.setVisibility(View.GONE);
        }
        if (mTopCircleSkipTimeAccount != null) {
            mTopCircleSkipTimeAccount.setVisibility(View.GONE);
        }
        if (mSkipPreAdLandBannerLayout != null) {
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            removeSkipPreAdBanner();
        }

        if (mBottomSkipLayout != null) {
            mBottomSkipLayout.setVisibility(View.GONE);
        }
        mSkipAdBannerShowTimeMillis = 0;
        mShowingPreAdGuide = false;
        mHaveCommonAd = false;
    }

    /**
     * Converts the slot's total and skippable durations from ms to whole seconds with integer
     * division, so 30000 and 5000 become 30 and 5, and 4999 becomes 4. It then updates both
     * countdowns. Does nothing without an ad.
     */
    private void updateSkipAbleTime(int currentTime) {
        CupidAD<PreAD> cupidAD = mCupidAd;
        if (cupidAD != null) {
            int totalAdTime = cupidAD.getTotalSlotDuration() / 1000;
            int skippableTime = mCupidAd.getTotalSkippableTime() / 1000;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " updateSkipAbleTime. time: ", currentTime,
                    ", totalSlotDuration: ", Integer.valueOf(totalAdTime),
                    ", totalSkippableTime: ", Integer.valueOf(skippableTime), ", needShowPreAdGuide: ",
                    mShowingPreAdGuide, ", mHaveCommonAd: ", mHaveCommonAd);
            updateTopSkipTime(currentTime, totalAdTime, skippableTime);
            updateBottomSkipTime(currentTime, totalAdTime, skippableTime);
            // While a guide is requested, every tick shows and updates the guide and hides the
            // landscape, award and live banners. Because this repeats each tick, a banner shown in
            // between is hidden again.
            if (mShowingPreAdGuide) {
                mSkipGuideView.showOrHideGuide(true);
                mSkipGuideView.updateSkipAbleTime(currentTime);
                skipPreAdGuideIsShowing = true;
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
                mAwardAdBannerLayout.setVisibility(View.GONE);
                mAwardAdBannerNewLayout.setVisibility(View.GONE);
                if (mRollAdLiveMgr != null) {
                    mRollAdLiveMgr.hideLiveBanner();
                }
            }
        }
    }

    /**
     * Coupon variant: it only sets the top total counter text and the bottom skip text and leaves
     * the circular counter and guide alone. It needs both an ad and the parent view.
     */
    private void updateSkipAbleTimeWithCoupon(int currentTime) {
        CupidAD<PreAD> cupidAD = mCupidAd;
        if (cupidAD != null && mParentPreAdView != null) {
            int totalAdTime = cupidAD.getTotalSlotDuration() / 1000;
            int skippableTime = mCupidAd.getTotalSkippableTime() / 1000;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " updateSkipAbleTimeWithCoupon. time: ", currentTime,
                    ", totalSlotDuration: ", Integer.valueOf(totalAdTime),
                    ", totalSkippableTime: ", Integer.valueOf(skippableTime), ", needShowPreAdGuide: ",
                    mShowingPreAdGuide);
            updateTopSkipTimeWithCoupon(currentTime);
            updateBottomSkipTime(currentTime, totalAdTime, skippableTime);
        }
    }

    /**
     * Decides the landscape banner's form. It is hidden for portrait-page viewports 3 or 4, or for
     * multi-proportion video when there is no page info. Otherwise nothing changes unless the ad
     * is deliver type 6, is not an award new-style ad, has no live banner, is not an
     * attach-creative ad and no guide is showing. In full screen, show-banner 0 leaves the banner
     * untouched and 2 removes it. Outside full screen the banner is removed.
     */
    private void updateSkipLandBanner(boolean isFullScreen) {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> pageInfoFormPortraitVideoByAd = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            if (mSkipPreAdLandBannerLayout != null && ("3".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))
                    || "4".equals(pageInfoFormPortraitVideoByAd.get("key_viewport")))) {
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
                return;
            }
        } else if (mIsMultiProportionVideo) {
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            return;
        }

        if (mCupidAd == null || mCupidAd.getDeliverType() != 6 || mParentPreAdView.isAwardNewStyleAd() || hasLiveAd()) {
            return;
        }
        if (mRollAttachCreativeMgr != null && mRollAttachCreativeMgr.isRollAttachCreativeAd()) {
            return;
        }
        if (skipPreAdGuideIsShowing) {
            return;
        }
        if (isFullScreen) {
            if (mCupidAd.getCreativeObject() != null) {
                PlayerSdkLog.d(TAG, "updateSkipLandBanner   isShowBanner " + mCupidAd.getShowBanner());
                if (mCupidAd.getShowBanner() == 0) {
                    return;
                }
                if (mCupidAd.getShowBanner() == 2) {
                    removeSkipPreAdBanner();
                    return;
                }
                // An already full banner is removed first, which adds its time to the total and
                // cancels its pending fold before a new timer is posted below.
                if (mSkipAdFullBannerShowing) {
                    removeSkipPreAdBanner();
                }
                mSkipAdFullBannerShowing = true;
                mSkipPreAdLandBannerLayout.setVisibility(View.VISIBLE);
                mSkipPreAdBannerIcon.setVisibility(View.VISIBLE);
                mSkipPreAdBannerIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
                mSkipPreAdBannerTitle.setVisibility(View.VISIBLE);
                mSkipPreAdBannerTitle.setText(mCupidAd.getCreativeObject().getAppName());
                if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppDescription())) {
                    mSkipPreAdBannerDescription.setText(mCupidAd.getCreativeObject().getAppDescription());
                    mSkipPreAdBannerDescription.setVisibility(View.VISIBLE);
                } else {
                    mSkipPreAdBannerDescription.setVisibility(View.GONE);
                }
                mSkipPreAdBannerCornerIcon.setVisibility(View.GONE);
                setBannerButtonType();
                // Example: 3200 ms already shown leaves 1800, so the full banner shows and folds
                // after 1800 ms. 4700 shown leaves 300, below 500, so the folded icon form is
                // drawn straight away.
                int leftTime = SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS - mSkipAdBannerShowTimeMillis;
                PlayerSdkLog.d("{SkipRollAdView}", "updateSkipLandBanner. leftTime is ", leftTime, "");
                if (leftTime >= 500) {
                    // Restores the full width, because an earlier fold animation leaves the layout
                    // at the icon width.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                    rlp.width = (int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width);
                    mSkipPreAdLandBannerLayout.setLayoutParams(rlp);
                    mSkipPreAdLandBannerLayout.setBackgroundResource(R.drawable.player_pre_ad_landscape_banner_bg);
                    // The start stamp is taken just before the fold is posted, so the fold
                    // runnable and removeSkipPreAdBanner measure the same period.
                    mBeginShowBannerTimeStamp = System.currentTimeMillis();
                    mFoldBannerHandler.postDelayed(mFoldBannerRunnable, leftTime);
                } else {
                    // Sets the same final look as the fold animation, without animating: no
                    // background, title, buttons or description, only the icon and the corner
                    // icon.
                    mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                    mSkipPreAdBannerTitle.setVisibility(View.GONE);
                    mBannerDetailBtn.setVisibility(View.GONE);
                    mBannerDownloadButtonView.setVisibility(View.GONE);
                    mSkipPreAdBannerCornerIcon.setVisibility(View.VISIBLE);
                    mSkipPreAdBannerDescription.setVisibility(View.GONE);
                }
            }
        } else {
            removeSkipPreAdBanner();
        }
    }

    /**
     * Wraps the banner's download button; created in initView and given each new ad in
     * updateAdModel.
     */
    private RollDownloadView mBannerRollDownloadView;

    /**
     * Removing the banner adds its shown time and cancels the fold, so on resume
     * updateSkipLandBanner continues with only the remaining time.
     */
    void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onActivityPause");
        removeSkipPreAdBanner();
    }

    /**
     * Only records the request; the guide appears on the next skippable updateSkipAbleTime tick.
     * The ad id is only logged.
     */
    void onAdCallbackShowPreAdGuide(int showPreAdGuideAdId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onAdCallbackShowPreAdGuide. adId: ", showPreAdGuideAdId, "");
        mShowingPreAdGuide = true;
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.onAdCallbackShowPreAdGuide();
        }
    }

    /**
     * Rebuilds the banner for the parent's current full-screen state, which can restart a fold
     * timer removed in onActivityPause.
     */
    void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onActivityResume");
        if (mParentPreAdView != null) {
            updateSkipLandBanner(mParentPreAdView.isFullScreen());
        }
    }

    /**
     * Elapsed seconds are total minus currentTime. While elapsed is below the skippable time, the
     * text counts down the seconds until closing is allowed and taps are ignored; after that it
     * reads as a close button wired to the parent's close listener. Example: total 30, skippable 5
     * and currentTime 28 give elapsed 2, so the text shows 3.
     */
    private void updateBottomSkipTime(int currentTime, int totalAdTime, int skippableTime) {
        if (mContext == null || mContext.getResources() == null) {
            return;
        }
        String description;
        if (totalAdTime - currentTime < skippableTime) {
            description = mContext.getResources().getString(R.string.player_ad_after_seconds_close, "" + (skippableTime - (totalAdTime - currentTime)));
            mBottomSkipLayout.setOnClickListener(null);
        } else {
            description = mContext.getResources().getString(R.string.player_close_ad);
            mBottomSkipLayout.setOnClickListener(mParentPreAdView.closeAdListener);
        }
        mBottomSkipDescription.setText(description);
        mBottomSkipDescription.setTextColor(mContext.getResources().getColor(R.color.color_white));
        mBottomSkipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Orders the bottom detail and skip buttons with LEFT_OF rules. Portrait-page viewports 3 or 4
     * always get the false-flag order. addRule with the same LEFT_OF verb replaces the earlier
     * anchor, so repeated calls never pile up conflicting rules.
     */
    private void adjustBottomDetailAndSkipButton(boolean portrait) {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> pageInfoFormPortraitVideoByAd = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            if ("4".equals(pageInfoFormPortraitVideoByAd.get("key_viewport")) || "3".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))) {
                if (mBottomSkipLayout == null || mBottomDetailsLayout == null) {
                    return;
                }
                RelativeLayout.LayoutParams skipLayoutParams = (RelativeLayout.LayoutParams) mBottomSkipLayout.getLayoutParams();
                RelativeLayout.LayoutParams detailsLayoutParams = (RelativeLayout.LayoutParams) mBottomDetailsLayout.getLayoutParams();
                detailsLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ads_to_landscape_pre_ad);
                skipLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ads_bottom_detail_layout);
                mBottomDetailsLayout.setLayoutParams(detailsLayoutParams);
                mBottomSkipLayout.setLayoutParams(skipLayoutParams);
                return;
            }
        }
        // In vertical mode, multi-proportion video overrides the flag to false, which gives the
        // detail-left-of-landscape-button order.
        if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode) && mIsMultiProportionVideo) {
            portrait = false;
        }
        if (mBottomSkipLayout == null || mBottomDetailsLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams skipLayoutParams = (RelativeLayout.LayoutParams) mBottomSkipLayout.getLayoutParams();
        RelativeLayout.LayoutParams detailsLayoutParams = (RelativeLayout.LayoutParams) mBottomDetailsLayout.getLayoutParams();
        // True puts detail left of the skip layout and skip left of the landscape button. False
        // puts detail left of the landscape button and skip left of detail.
        if (portrait) {
            detailsLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.multi_skip_roll_ad_bottom_layout);
            skipLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ads_to_landscape_pre_ad);
        } else {
            detailsLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ads_to_landscape_pre_ad);
            skipLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ads_bottom_detail_layout);
        }
        mBottomDetailsLayout.setLayoutParams(detailsLayoutParams);
        mBottomSkipLayout.setLayoutParams(skipLayoutParams);
    }

    /**
     * Both award layouts are hidden outside full screen, in vertical player mode or while the
     * guide shows. Otherwise only the new-style layout is filled, when the parent reports an award
     * new-style ad and show-banner is not 0. If that check fails, both layouts keep their earlier
     * visibility.
     */
    private void updateAwardBanner(boolean isFullScreen) {
        if (!isFullScreen || isVerticalPlayerMode() || skipPreAdGuideIsShowing) {
            mAwardAdBannerLayout.setVisibility(View.GONE);
            mAwardAdBannerNewLayout.setVisibility(View.GONE);
            return;
        }
        if (mParentPreAdView.isAwardNewStyleAd() && mCupidAd.getShowBanner() != 0) {
            mAwardAdBannerNewLayout.setVisibility(View.VISIBLE);
            mAwardAdNewTitle.setText(mCupidAd.getCreativeObject().getTitle());
            mAwardAdNewIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon(),
                    new AdImageConfig.Builder().cornersRadius(4).build());
            // The parent's new-style UI flag picks between the award icon, award title and default
            // arrow, and the white arrow with the app name.
            if (mParentPreAdView.isAwardNewStyleUI()) {
                mAwardAdNewGifIcon.setImageURI(mCupidAd.getCreativeObject().getAwardIcon());
                mAwardAdNewDescription.setText(mCupidAd.getCreativeObject().getAwardTitle());
                mAwardAdNewGifIcon.setVisibility(View.VISIBLE);
                mAwardAdNewDescription.setVisibility(View.VISIBLE);
                mAwardNewDefaultArrow.setVisibility(View.VISIBLE);
                mAwardNewWhiteArrow.setVisibility(View.GONE);
                mAwardNewAppName.setVisibility(View.GONE);
            } else {
                mAwardAdNewGifIcon.setVisibility(View.GONE);
                mAwardAdNewDescription.setVisibility(View.GONE);
                mAwardNewDefaultArrow.setVisibility(View.GONE);
                mAwardNewWhiteArrow.setVisibility(View.VISIBLE);
                mAwardNewAppName.setVisibility(View.VISIBLE);
                mAwardNewAppName.setText(mCupidAd.getCreativeObject().getAppName());
            }
        }
    }

    boolean isVerticalPlayerMode() {
        return mParentPreAdView != null && mParentPreAdView.isVerticalPlayerMode();
    }

    /**
     * Asks the parent to load coupon data and then asks the coupon helper whether coupons show.
     * The helper gets the fetch flag, the full-screen state, the deliver type and the presenter's
     * concurrent-ban status. The answer goes to the parent and sets the top divider's visibility.
     */
    private void updateCouponStatus(boolean needFetch) {
        if (mParentPreAdView == null) {
            return;
        }
        mParentPreAdView.loadCouponData();
        boolean haveCoupon = mCouponAnimatorHelper.isShowCounponsView(needFetch, mParentPreAdView.isFullScreen(),
                mDeliverType, mAdPresenter.getConcurrentBanStatus());
        mParentPreAdView.updateCouponShowStatus(haveCoupon);
        mSkipPreAdDivider.setVisibility(haveCoupon ? View.VISIBLE : View.GONE);
    }

    private void updateTopSkipTime(int currentTime, int totalAdTime, int skippableTime) {
        // True while elapsed seconds, total minus currentTime, are below the skippable time.
        // Example: total 15, skippable 5 and currentTime 12 give elapsed 3, so it is true.
        boolean noCountTime = false;
        if (totalAdTime - currentTime < skippableTime) {
            noCountTime = true;
        }
        // The top skip area with the total count (its click opens the VIP or coupon page) is used
        // only for ads seen through processDeliverType with a type other than 6 and while closing
        // is not yet allowed. Otherwise only the circular countdown is shown and the skip area
        // ignores clicks.
        if (mHaveCommonAd && noCountTime) {
            // Refreshes the top total counter through the coupon path, which also sets the bottom
            // text; the caller then sets the bottom text again with the same values.
            updateSkipAbleTimeWithCoupon(currentTime);
            mSkipPreAdLayout.setVisibility(View.VISIBLE);
            mSkipPreAdLayout.setOnClickListener(mParentPreAdView.skipLayoutOnClickListener);
        } else {
            // The circle shows the raw currentTime value with no formatting.
            mTopCircleSkipTimeAccount.setText("" + currentTime);
            mTopCircleSkipTimeAccount.setVisibility(View.VISIBLE);
            mSkipPreAdLayout.setVisibility(View.GONE);
            mSkipPreAdLayout.setOnClickListener(null);
        }
    }

    private void updateTopSkipTimeWithCoupon(int currentTime) {
        mSkipPreAdTotalAccount.setText("" + currentTime);
    }

    /**
     * Download progress only goes to the guide view; the banner download button is not updated
     * here.
     */
    void onDownloadCallback(AdAppDownloadBean bean) {
        mSkipGuideView.onDownloadCallback(bean);
    }

    /**
     * Only the guide reacts to surface size changes; the null check covers calls made without a
     * guide.
     */
    public void onSurfaceChange(int width, int height) {
        if (mSkipGuideView != null) {
            mSkipGuideView.onSurfaceChange(width, height);
        }
    }

    /**
     * Shows either the text detail button or the download button, as the parent decides. It
     * updates the download view with the parent's current result and, for the download case, sets
     * the button's first text from the creative's button title.
     */
    private void setBannerButtonType() {
        boolean showDownloadButton = mParentPreAdView.showDownloadButtonView();
        mBannerDetailBtn.setText(mParentPreAdView.getDetailButtonText());
        mBannerDetailBtn.setVisibility(showDownloadButton ? View.GONE : View.VISIBLE);
        mBannerDownloadButtonView.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
        mBannerRollDownloadView.updateDownloadButton(mParentPreAdView.getCurrentFwResult());
        if (showDownloadButton) {
            mBannerDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
        }
    }

    /**
     * Hides the banner. If the full form was up, it adds the elapsed time to the total and cancels
     * the pending fold, so the fold cannot fire on a hidden banner.
     */
    private void removeSkipPreAdBanner() {
        mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
        if (mSkipAdFullBannerShowing) {
            if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                mSkipAdBannerShowTimeMillis += (System.currentTimeMillis() - mBeginShowBannerTimeStamp);
            }
            if (mFoldBannerHandler != null) {
                mFoldBannerHandler.removeCallbacks(mFoldBannerRunnable);
            }
            mSkipAdFullBannerShowing = false;
        }
    }

    /**
     * Animates the banner width over 300 ms from the full width to the icon size plus twice the
     * icon margin; for example, dimensions of 300, 40 and 8 px animate from 300 to 56. The text
     * and buttons hide when it starts, and the background clears and the corner icon appears when
     * it ends.
     */
    private void startFoldBannerAnimation() {
        ValueAnimator animator = new ValueAnimator();
        int originBannerWidth = (int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width);
        int smallBannerWidth = (int) (mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_size) +
                mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_margin) * 2);
        animator.setIntValues(originBannerWidth, smallBannerWidth);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mSkipPreAdLandBannerLayout != null) {
                    int layoutSize = (int) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                    rlp.width = layoutSize;
                    mSkipPreAdLandBannerLayout.setLayoutParams(rlp);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mSkipPreAdBannerTitle != null) {
                    mSkipPreAdBannerTitle.setVisibility(View.GONE);
                }
                if (mBannerDetailBtn != null) {
                    mBannerDetailBtn.setVisibility(View.GONE);
                }
                if (mBannerDownloadButtonView != null) {
                    mBannerDownloadButtonView.setVisibility(View.GONE);
                }
                if (mSkipPreAdBannerDescription != null) {
                    mSkipPreAdBannerDescription.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mSkipPreAdLandBannerLayout != null) {
                    mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                }
                if (mSkipPreAdBannerCornerIcon != null) {
                    mSkipPreAdBannerCornerIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.start();
    }

    /**
     * Stores the web container and finds the side page layout and its close button. A null
     * container leaves those fields as they were.
     */
    void setAdWebviewContainer(ViewGroup webviewLayout) {
        mAdWebviewContainer = webviewLayout;
        if (webviewLayout != null) {
            mAdWebviewLayout = (RelativeLayout) webviewLayout.findViewById(R.id.player_module_ad_webview_layout);
            mWebviewFoldClose = (ImageView) webviewLayout.findViewById(R.id.player_ad_land_webview_fold_close);
            mWebviewFoldClose.setVisibility(View.VISIBLE);
            // Closes with action 0, marks the user close so the page stays shut for this ad,
            // reports the skip-roll detail close ad event and sends presenter UI event 19.
            mWebviewFoldClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetAdSizeAndHideWebview(0);
                    mUserClosedLandWebview = true;
                    if (mCupidAd != null) {
                        Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPROLL_DETAIL_CLOSE.value());
                    }
                    mAdPresenter.adUIEventWithMapParams(19, new HashMap<>());
                }
            });
        }
    }

    /**
     * Auto-open type 2 with no user close opens the page when it is hidden, or loads the current
     * ad's URL into a page that is already open. Any other case closes an open page. Does nothing
     * without an ad.
     */
    private void checkLandAdWebview() {
        if (mCupidAd != null) {
            int autoOpenFullScreen = mCupidAd.getAutoOpenFullScreenType();
            boolean needShowThisTime = autoOpenFullScreen == 2 && !mUserClosedPortraitAdWebview && !mUserClosedLandWebview;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "checkLandAdWebview. mUserClosedPortraitAdWebview:", mUserClosedPortraitAdWebview,
                    "; mLandWebviewShowing:", mLandWebviewShowing, "; mUserClosedLandWebview:", mUserClosedLandWebview, "; autoOpenFullScreenType:",
                    autoOpenFullScreen, "; needShowThisTime:", needShowThisTime);
            if (needShowThisTime) {
                if (!mLandWebviewShowing) {
                    // Opening is skipped when the invoker reports an ad duration of 2 or less, the
                    // same value at which updateAdCountTime closes the page.
                    if (mAdInvoker != null && mAdInvoker.getAdDuration() <= 2) {
                        return;
                    }
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "checkLandAdWebview. showLandWebviewWithAnimation");
                    showLandWebviewWithAnimation();
                } else {
                    String autoOpenUrl = mCupidAd.getAutoOpenUrl();
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "checkLandAdWebview. load new ad url:", autoOpenUrl);
                    if (!StringUtils.isEmpty(autoOpenUrl)) {
                        loadLandAutoOpenPage();
                    }
                }
            } else {
                if (mLandWebviewShowing) {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "checkLandAdWebview. resetAdSizeAndHideWebview with animation");
                    resetAdSizeAndHideWebview(0);
                }
            }
        }
    }

    /**
     * Creates the web view if needed and stops if there is none, no URL, or the page is already
     * showing. The render view is pinned to the parent's left. Then the container parent's width
     * and the video size animate over 400 ms from the screen width down by 270 dp; a 2340 px
     * screen at density 3 goes from 2340 to 1530.
     */
    private void showLandWebviewWithAnimation() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "showLandWebviewIfNeed. isFullScreen:", mParentPreAdView.isFullScreen(),
                "; mLandWebviewShowing:", mLandWebviewShowing, "; autoOpenUrl:", mCupidAd.getAutoOpenUrl());
        initLandWebviewIfNeed();
        if (mRollLandWebview == null || StringUtils.isEmpty(mCupidAd.getAutoOpenUrl()) || mLandWebviewShowing) {
            return;
        }
        mAdWebviewContainer.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams finalPreAdViewContainerParams;
        final int finalPreAdViewContainerHeight;

        // The height is read once here and kept for every frame. With no parent, the height is 0
        // and only the video size is changed.
        ViewGroup preAdViewContainerParent = (ViewGroup) mPreAdViewContainer.getParent();
        if (preAdViewContainerParent != null) {
            finalPreAdViewContainerHeight = preAdViewContainerParent.getHeight();
            finalPreAdViewContainerParams = preAdViewContainerParent.getLayoutParams();
        } else {
            finalPreAdViewContainerHeight = 0;
            finalPreAdViewContainerParams = null;
        }
        int startWidth = ScreenUtil.getScreenWidth(QyContext.getAppContext());
        int dstWidth = startWidth - DensityUtil.dpToPx(QyContext.getAppContext(), 270);
        IQYRenderView iqyRenderView = mAdInvoker.getRenderView();
        if (iqyRenderView instanceof View) {
            View renderView = (View) iqyRenderView;
            ViewGroup.LayoutParams layoutParams = renderView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) layoutParams;
                rlparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            }
        }

        ValueAnimator animator = ValueAnimator.ofInt(startWidth, dstWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (finalPreAdViewContainerParams != null) {
                    finalPreAdViewContainerParams.width = value;
                }

                if (mAdInvoker != null) {
                    mAdInvoker.changeVideoSize(value, finalPreAdViewContainerHeight, 2, 0);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingLandWebviewAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPlayingLandWebviewAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isPlayingLandWebviewAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.setDuration(400);
        animator.start();

        // The page starts loading and the showing flag is set right after the animation starts,
        // without waiting for it to end.
        loadLandAutoOpenPage();
        mLandWebviewShowing = true;
    }

    /**
     * Builds the side web page once, only when the layout and an activity both exist, and sets the
     * layout width to 260 dp.
     */
    private void initLandWebviewIfNeed() {
        if (mRollLandWebview == null && mAdWebviewLayout != null && mAdInvoker.getActivity() != null) {
            mRollLandWebview = new RollLandWebview((FragmentActivity) mAdInvoker.getActivity(), mAdWebviewLayout, mAdInvoker);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mAdWebviewLayout.getLayoutParams();
            rlp.width = DensityUtil.dpToPx(QyContext.getAppContext(), ROLL_LAND_WEBVIEW_WIDTH_DP);
        }
    }

    /**
     * Animates from the container parent's current width back to the screen width over 350 ms,
     * giving the video the full screen height. At the end it re-centres the render view, restores
     * MATCH_PARENT width, hides the container, releases the web view and, for actions 1 and 2,
     * sends presenter UI event 1 after 50 ms.
     */
    private void resetAdSizeAndHideWebview(final int actionTypeOnAnimationEnd) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "resetAdSizeAndHideWebview. mLandWebviewShowing:", mLandWebviewShowing, "; actionTypeOnAnimationEnd:", actionTypeOnAnimationEnd);
        if (!mLandWebviewShowing) {
            return;
        }
        final ViewGroup.LayoutParams finalPreAdViewContainerParams;
        // Stays 0 when the container has no parent, so the animation then starts from zero width.
        int startWidth = 0;
        ViewGroup preAdViewContainerParent = (ViewGroup) mPreAdViewContainer.getParent();
        if (preAdViewContainerParent != null) {
            finalPreAdViewContainerParams = preAdViewContainerParent.getLayoutParams();
            startWidth = preAdViewContainerParent.getWidth();
        } else {
            finalPreAdViewContainerParams = null;
        }
        int screenWidth = ScreenUtil.getScreenWidth(QyContext.getAppContext());
        final int screenHeight = ScreenUtil.getScreenHeight(QyContext.getAppContext());
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, screenWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (finalPreAdViewContainerParams != null) {
                    finalPreAdViewContainerParams.width = value;
                }

                if (mAdInvoker != null) {
                    mAdInvoker.changeVideoSize(value, screenHeight, 2, 0);
                }

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingLandWebviewAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mAdInvoker != null) {
                    IQYRenderView iqyRenderView = mAdInvoker.getRenderView();
                    if (iqyRenderView instanceof View) {
                        View renderView = (View) iqyRenderView;
                        ViewGroup.LayoutParams layoutParams = renderView.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) layoutParams;
                            rlparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                    }
                }
                if (finalPreAdViewContainerParams != null) {
                    finalPreAdViewContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (mAdWebviewContainer != null) {
                    mAdWebviewContainer.setVisibility(View.GONE);
                }
                if (mRollLandWebview != null) {
                    mRollLandWebview.release();
                }
                if (mPreAdViewContainer != null) {
                    mPreAdViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 1: back pressed, 2: rotated to portrait
                            if (actionTypeOnAnimationEnd == 1 || actionTypeOnAnimationEnd == 2) {
                                if (mAdPresenter != null) {
                                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "resetAdSizeAndHideWebview. do back after animation end");
                                    mAdPresenter.adUIEvent(1, null);
                                }
                            }
                        }
                    }, 50);
                }
                isPlayingLandWebviewAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isPlayingLandWebviewAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(350);
        animator.start();

        // Cleared at once rather than at the end, so a second call during the close animation
        // returns early.
        mLandWebviewShowing = false;
    }

    /**
     * Builds the transmit data from the current ad: the auto-open URL, extras, tunnel, charge
     * type, id, feedback configs, click-through type and package. Schemes are forbidden and the ad
     * flag is set. Direct-download ads also pass their click-through URL as the APK URL.
     */
    private void loadLandAutoOpenPage() {
        if (mRollLandWebview != null && mCupidAd != null && !StringUtils.isEmpty(mCupidAd.getAutoOpenUrl())) {
            CupidTransmitData transmitData = new CupidTransmitData();
            transmitData.setUrl(mCupidAd.getAutoOpenUrl());
            transmitData.setAdExtrasInfo(mCupidAd.getAdExtrasInfo());
            transmitData.setAdTunnel(mCupidAd.getTunnel());
            transmitData.isAd = true;
            transmitData.setOrderChargeType(mCupidAd.getOrderChargeType());
            transmitData.setAdId(mCupidAd.getAdId());
            transmitData.setNegativeFeedbackConfigs(mCupidAd.getNegativeFeedbackConfigs());
            transmitData.setClickThroughType(mCupidAd.getClickThroughType());
            transmitData.setForbidScheme(true);
            transmitData.setPackageName(mCupidAd.getCreativeObject().getPackageName());
            AdPlayDataUtils.setCloudGameInfo(mCupidAd, transmitData);
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                transmitData.setApkDownloadUrl(mCupidAd.getClickThroughUrl());
            }
            mRollLandWebview.load(transmitData);
        }
    }

    /**
     * Only stores the flag. updateSkipLandBanner and adjustBottomDetailAndSkipButton read it the
     * next time they run, and onPreAdEnd clears it.
     */
    public void isMultiProportionVideo(boolean isMulti) {
        mIsMultiProportionVideo = isMulti;
    }

    /** The parent view hands over a new invoker; later countdown and click reads use it. */
    public void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }
}
